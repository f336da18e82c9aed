/*
 * A centered dialog that shows a vertical list of menu entries. Callers add ListMenuItem entries
 * with addItem, and onContentReady builds the list from them. onContentReady uses mMenuRv, which
 * PureListMenuDialog_ViewBinding must already have set. A click looks up the item by position and
 * calls that item's own listener with this dialog.
 */
package com.velrimex.app.widget.dialog;

import android.content.Context;
import android.view.Gravity;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.core.util.DensityUtil;
import app.ui.dialog.BaseDialog;

import com.velrimex.app.widget.R;
import com.velrimex.app.widget.model.ListMenuItem;
import com.velrimex.app.widget.recyclerview.adapter.common.CommonAdapter;
import com.velrimex.app.widget.recyclerview.adapter.common.ViewHolder;
import com.velrimex.app.widget.recyclerview.decoration.CommonItemDecoration;

import java.util.ArrayList;
import java.util.List;

public class PureListMenuDialog extends BaseDialog {

  public RecyclerView mMenuRv;

  /**
   * The same list instance is handed to the adapter, so the adapter reads whatever addItem has
   * appended.
   */
  public List<ListMenuItem> items = new ArrayList<>();
  public CommonAdapter<ListMenuItem> adapter;

  public PureListMenuDialog(Context context) {
    super(context);
  }

  @Override
  public int getLayoutId() {
    return R.layout.widget_dialog_list_menu;
  }

  @Override
  public int getAnimationStyle() {
    return R.style.WidgetCenterDialogAnimation;
  }

  @Override
  public void onContentReady(View root) {
    mMenuRv.setLayoutManager(new LinearLayoutManager(getContext()));
    adapter = new CommonAdapter<ListMenuItem>(getContext(), R.layout
        .widget_item_list_menu, items) {
      @Override
      public void convert(ViewHolder holder, ListMenuItem item) {
        holder.setText(R.id.tv_menu, item.getName());
        holder.setCompoundDrawableRes(R.id.tv_menu, item.getDrawableRes());
      }
    };
    mMenuRv.addItemDecoration(new CommonItemDecoration(
        getContext(),
        getColor(R.color.widget_color_common_divider),
        1,
        (int) DensityUtil.dpToPx(53),
        0)
    );
    // The position is used as an index into items, which only works because the adapter was built
    // on this very list; items with no listener ignore the click.
    adapter.setOnItemClickListener((holder, position) -> {
      ListMenuItem item = items.get(position);
      if (item.getOnClickListener() != null) {
        item.getOnClickListener().onClick(PureListMenuDialog.this);
      }
    });
    mMenuRv.setAdapter(adapter);
  }

  /**
   * Appends only and notifies no adapter, and returns this so calls chain, for example new
   * PureListMenuDialog(context).addItem(a).addItem(b).
   */
  public PureListMenuDialog addItem(ListMenuItem item) {
    items.add(item);
    return this;
  }

  @Override
  public int getGravity() {
    return Gravity.CENTER;
  }
}
