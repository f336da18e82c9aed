/*
 * The outer class only nests this load-more holder. Its constructor looks up no views, so all four
 * fields stay null until assigned; being protected, it can be called only from subclasses and this
 * package.
 */
package com.velrimex.app.widget.recyclerview.loadmore;

import android.view.View;
import android.widget.ProgressBar;

import com.velrimex.app.widget.recyclerview.adapter.BaseViewHolder;

public class LoadMoreItemViewBinder {

    /**
     * Holds the no-more, loading and retry views and the progress bar that its binding class assigns.
     */
    public static class ViewHolder extends BaseViewHolder {
        public View noMoreView;
        public View loadingView;
        public View badNetworkRetryView;
        public ProgressBar loadingPb;

        protected ViewHolder(View itemView) {
            super(itemView);
        }
    }
}
