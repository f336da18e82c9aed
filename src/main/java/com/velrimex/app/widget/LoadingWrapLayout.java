/*
 * Adds a centred spinner as its first child and toggles it against every other child. showLoading
 * hides the content and shows the spinner, and showContent reverses that.
 */
package com.velrimex.app.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

/**
 * Wraps content that loads: while loading, a spinner replaces the content.
 */
public class LoadingWrapLayout extends FrameLayout {

    public ProgressBar loadingView;

    public LoadingWrapLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        loadingView = new ProgressBar(context);
        loadingView.setVisibility(GONE);
        // Added in the constructor, so children inflated from XML come after it, and
        // Gravity.CENTER places it in the middle.
        addView(loadingView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    }

    public void showLoading() {
        // INVISIBLE rather than GONE keeps the content's size, so the layout does not shrink and
        // the spinner stays over the same area.
        setContentVisibility(INVISIBLE);
        loadingView.setVisibility(VISIBLE);
    }

    public void showContent() {
        // GONE is enough for the spinner because the content then takes the space again.
        loadingView.setVisibility(GONE);
        setContentVisibility(VISIBLE);
    }

    public final void setContentVisibility(int visibility) {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // Every child except the spinner is toggled, including children added after
            // construction.
            if (child != loadingView) {
                child.setVisibility(visibility);
            }
        }
    }
}
