/*
 * Binds a PureAppListDialog to its layout: the app list, the negative and neutral buttons with
 * debounced click handlers, and the loading wrapper. Each lookup is required, so a missing id
 * fails during binding. unbind releases nothing.
 */
package com.velrimex.app.widget.dialog;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.velrimex.app.widget.LoadingWrapLayout;
import com.velrimex.app.widget.R;

public class PureAppListDialog_ViewBinding implements Unbinder {

  @UiThread
  public PureAppListDialog_ViewBinding(final PureAppListDialog target, View source) {
    // Cast to DialogRecyclerView, so the view at rv_apps must be that class and its height is
    // capped by its measuring.
    target.mAppsRv =
        Utils.findRequiredViewAsType(source, R.id.rv_apps, "field 'mAppsRv'", DialogRecyclerView.class);
    View view;
    // This dialog has no positive button; only the negative and neutral clicks reach the dialog.
    view = Utils.findRequiredView(source, R.id.btn_negative, "field 'mNegativeBtn' and method 'onNegativeClick'");
    target.mNegativeBtn =
        Utils.castView(view, R.id.btn_negative, "field 'mNegativeBtn'",
            TextView.class);
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onNegativeClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_neutral, "field 'mNeutralBtn' and method 'onNeutralClick'");
    target.mNeutralBtn =
        Utils.castView(view, R.id.btn_neutral, "field 'mNeutralBtn'", TextView.class);
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onNeutralClick();
      }
    });
    // Looked up by the view_content id; each lookup is independent, so its place after the buttons
    // does not matter.
    target.mLoadingWrapLayout =
        Utils.findRequiredViewAsType(source, R.id.view_content, "field 'mLoadingWrapLayout'",
            LoadingWrapLayout.class);
  }

  @Override
  public void unbind() {
  }
}
