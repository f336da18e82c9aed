/*
 * Binds the four view fields of a LoadMoreItemViewBinder.ViewHolder to views inside the source:
 * the no-more, loading and bad-network-retry views, plus the progress bar.
 */
package com.velrimex.app.widget.recyclerview.loadmore;

import android.view.View;
import android.widget.ProgressBar;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.velrimex.app.core.R;

public class LoadMoreItemViewBinder$ViewHolder_ViewBinding implements Unbinder {
  @UiThread
  public LoadMoreItemViewBinder$ViewHolder_ViewBinding(LoadMoreItemViewBinder.ViewHolder target,
      View source) {
    target.noMoreView = Utils.findRequiredView(source, R.id.view_no_more, "field 'noMoreView'");
    target.loadingView = Utils.findRequiredView(source, R.id.loading_view, "field 'loadingView'");
    target.badNetworkRetryView = Utils.findRequiredView(source, R.id.view_bad_network_retry, "field 'badNetworkRetryView'");
    // The typed variant also checks that the found view is a ProgressBar, and throws with the
    // quoted field description if the view is absent or of another type.
    target.loadingPb = Utils.findRequiredViewAsType(source, R.id.pb_loading, "field 'loadingPb'", ProgressBar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
  }
}
