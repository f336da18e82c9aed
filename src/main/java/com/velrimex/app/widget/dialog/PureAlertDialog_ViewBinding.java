/*
 * Connects a PureAlertDialog to its inflated layout. It looks up the title and content text views
 * and three buttons by id under source, stores them in the dialog's fields, and sends each
 * button's click to the matching dialog method. Every lookup is a required one, so a layout
 * missing any of these ids fails at binding time instead of leaving a null field.
 */
package com.velrimex.app.widget.dialog;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.velrimex.app.widget.R;

public class PureAlertDialog_ViewBinding implements Unbinder {

  @UiThread
  public PureAlertDialog_ViewBinding(final PureAlertDialog target, View source) {
    target.mTitleTv = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTitleTv'",
        TextView.class);
    target.mContentTv = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'mContentTv'",
        TextView.class);
    View view;
    // One lookup serves both the field and the listener; the description string appears only in
    // the error raised when the id is absent or the view has the wrong type.
    view = Utils.findRequiredView(source, R.id.btn_positive, "field 'mPositiveBtn' and method 'onPositiveClick'");
    target.mPositiveBtn = Utils.castView(view, R.id.btn_positive, "field 'mPositiveBtn'",
        TextView.class);
    // The debouncing listener ignores a second click that arrives before the first has been
    // handled, so a quick double tap calls onPositiveClick once.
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
    view = Utils.findRequiredView(source, R.id.btn_neutral, "field 'mNeutralBtn' and method 'onNeutralClick'");
    target.mNeutralBtn =
        Utils.castView(view, R.id.btn_neutral, "field 'mNeutralBtn'", TextView.class);
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onNeutralClick();
      }
    });
  }

  /**
   * Does nothing: the fields and click listeners set in the constructor stay attached after
   * unbind.
   */
  @Override
  public void unbind() {
  }
}
