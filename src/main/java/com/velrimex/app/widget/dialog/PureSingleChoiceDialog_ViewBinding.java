/*
 * Binds a PureSingleChoiceDialog to its layout. It sets the title text view, the menu list, and
 * the positive and negative buttons, and routes each button's click to the dialog through a
 * debounced listener. Every lookup is required, so a missing id fails at binding time.
 */
package com.velrimex.app.widget.dialog;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.velrimex.app.widget.R;

public class PureSingleChoiceDialog_ViewBinding implements Unbinder {

  @UiThread
  public PureSingleChoiceDialog_ViewBinding(final PureSingleChoiceDialog target, View source) {
    target.mTitleTv = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTitleTv'", TextView.class);
    // Typed as a plain RecyclerView, unlike the app list dialog's height-capped
    // DialogRecyclerView.
    target.mMenuRv = Utils.findRequiredViewAsType(source, R.id.rv_menu, "field 'mMenuRv'", RecyclerView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.btn_positive, "field 'mPositiveBtn' and method 'onPositiveClick'");
    target.mPositiveBtn = Utils.castView(view, R.id.btn_positive, "field 'mPositiveBtn'",
        TextView.class);
    // Taps that follow too closely are dropped, so onPositiveClick runs once per quick double tap.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onPositiveClick();
      }
    });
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
  }

  /**
   * Empty: views and listeners stay in place after unbind.
   */
  @Override
  public void unbind() {
  }
}
