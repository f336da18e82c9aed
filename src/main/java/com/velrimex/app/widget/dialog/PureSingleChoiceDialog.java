/*
 * Builds the adapter on the items list; each row shows a check mark when its value equals the
 * selected item's value. A tap only calls the item listener with the tapped option. Neither
 * selectedItem nor the dialog's visibility changes here, so marking or dismissing is up to that
 * listener. The positive button does nothing without an action listener.
 */
package com.velrimex.app.widget.dialog;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.velrimex.app.widget.R;
import com.velrimex.app.widget.model.ChoiceMenuItem;
import com.velrimex.app.widget.recyclerview.adapter.common.CommonAdapter;
import com.velrimex.app.widget.recyclerview.adapter.common.ViewHolder;

import java.util.ArrayList;
import java.util.List;

import app.ui.dialog.BaseDialog;

/**
 * Lists options and marks the selected one. A tap hands the option to the listener, which decides
 * whether to dismiss. The positive button is an optional extra action; the negative one cancels.
 */
public class PureSingleChoiceDialog<T> extends BaseDialog {

    public TextView mTitleTv;
    public RecyclerView mMenuRv;
    public TextView mPositiveBtn;
    public TextView mNegativeBtn;

    public List<ChoiceMenuItem<T>> items = new ArrayList<>();
    public ChoiceMenuItem<T> selectedItem;
    public OnItemSelectedListener<T> onItemSelectedListener;
    public OnActionClickListener<T> onActionClickListener;

    public PureSingleChoiceDialog(Context context) {
        super(context);
        // Hidden until setActionText is called.
        mPositiveBtn.setVisibility(View.GONE);
    }

    @Override
    public int getLayoutId() {
        return R.layout.widget_dialog_single_choice;
    }

    @Override
    public int getGravity() {
        return Gravity.CENTER;
    }

    @Override
    public int getAnimationStyle() {
        return R.style.WidgetCenterDialogAnimation;
    }

    @Override
    public void onContentReady(View contentView) {
        mMenuRv.setLayoutManager(new LinearLayoutManager(getContext()));
        // Bound to the items list itself, which setItems refills in place, so the adapter always
        // reads the current contents.
        CommonAdapter<ChoiceMenuItem<T>> adapter = new CommonAdapter<ChoiceMenuItem<T>>(getContext(), R.layout.widget_item_list_menu, items) {
            @Override
            public void convert(ViewHolder holder, ChoiceMenuItem<T> item) {
                holder.setText(R.id.tv_menu, item.getName());
                // Drawable 0 clears the mark on reused rows that were checked before.
                holder.setCompoundDrawableRes(R.id.tv_menu, isSelected(item) ? dorvidor.app.pureweather.R.drawable.widget_ic_checked : 0);
            }
        };
        adapter.setOnItemClickListener((holder, position) -> {
            if (onItemSelectedListener != null) {
                // The position indexes the same items list the adapter shows.
                onItemSelectedListener.onItemSelected(this, items.get(position));
            }
        });
        mMenuRv.setAdapter(adapter);
    }

    public final boolean isSelected(ChoiceMenuItem<T> item) {
        // Compares values with equals, not item identity. With ChoiceMenuItem("Celsius", "c")
        // selected, any other item whose value is "c" is checked too. The selected item's value
        // must not be null.
        return selectedItem != null && selectedItem.getValue().equals(item.getValue());
    }

    @Override
    public void setTitle(CharSequence title) {
        mTitleTv.setText(title);
    }

    public void setItems(List<ChoiceMenuItem<T>> items) {
        this.items.clear();
        // The caller's list is copied, so later changes to it don't reach the dialog.
        this.items.addAll(items);
    }

    public void setSelectedItem(ChoiceMenuItem<T> item) {
        // Rows already bound keep their old mark until they are bound again.
        selectedItem = item;
    }

    public void setOnItemSelected(OnItemSelectedListener<T> listener) {
        onItemSelectedListener = listener;
    }

    public void setActionText(String text) {
        mPositiveBtn.setText(text);
        mPositiveBtn.setVisibility(View.VISIBLE);
    }

    public void setOnActionClickListener(OnActionClickListener<T> listener) {
        onActionClickListener = listener;
    }

    public void onPositiveClick() {
        if (onActionClickListener != null) {
            onActionClickListener.onActionClick(this);
        }
    }

    public void onNegativeClick() {
        dismiss();
    }

    public interface OnItemSelectedListener<T> {
        void onItemSelected(PureSingleChoiceDialog<T> dialog, ChoiceMenuItem<T> item);
    }

    public interface OnActionClickListener<T> {
        void onActionClick(PureSingleChoiceDialog<T> dialog);
    }
}
