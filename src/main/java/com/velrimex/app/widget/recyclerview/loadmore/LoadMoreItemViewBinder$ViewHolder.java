package com.velrimex.app.widget.recyclerview.loadmore;

import android.view.View;
import android.widget.ProgressBar;

import com.velrimex.app.widget.recyclerview.adapter.BaseViewHolder;

/**
 * Holds the no-more, loading and retry views and the progress bar that its binding class assigns.
 */
public class LoadMoreItemViewBinder$ViewHolder extends BaseViewHolder {
    public View noMoreView;
    public View loadingView;
    public View badNetworkRetryView;
    public ProgressBar loadingPb;

    protected LoadMoreItemViewBinder$ViewHolder(View itemView) {
        super(itemView);
    }
}
