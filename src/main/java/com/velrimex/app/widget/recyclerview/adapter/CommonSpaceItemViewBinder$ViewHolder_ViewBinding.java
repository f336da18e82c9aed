/*
 * Binds the spaceView field of a CommonSpaceItemViewBinder.ViewHolder to the view with id
 * view_space inside the source view.
 */
package com.velrimex.app.widget.recyclerview.adapter;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.velrimex.app.core.R;

public class CommonSpaceItemViewBinder$ViewHolder_ViewBinding implements Unbinder {
  @UiThread
  public CommonSpaceItemViewBinder$ViewHolder_ViewBinding(CommonSpaceItemViewBinder.ViewHolder target,
      View source) {
    // findRequiredView throws if no view with this id exists, and puts the quoted field
    // description in the error message.
    target.spaceView = Utils.findRequiredView(source, R.id.view_space, "field 'spaceView'");
  }

  @Override
  @CallSuper
  public void unbind() {
  }
}
