/*
 * Binds the RecyclerView with id rv_menu into PureListMenuDialog.mMenuRv, which onContentReady
 * then sets up. A layout without that id fails at binding, and unbind does nothing.
 */
package com.velrimex.app.widget.dialog;

import android.view.View;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import butterknife.internal.Utils;

import com.velrimex.app.widget.R;

public class PureListMenuDialog_ViewBinding implements Unbinder {

  @UiThread
  public PureListMenuDialog_ViewBinding(PureListMenuDialog target, View source) {
    target.mMenuRv = Utils.findRequiredViewAsType(source, R.id.rv_menu, "field 'mMenuRv'", RecyclerView.class);
  }

  @Override
  public void unbind() {
  }
}
