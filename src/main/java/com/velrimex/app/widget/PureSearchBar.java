/*
 * Every edit cancels the pending delayed report before posting or sending a new one. In delayed
 * mode, a burst of typing therefore yields one report of the text the field holds when the timer
 * fires.
 */
package com.velrimex.app.widget;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

/**
 * Search box that reports its text on every change. With delayed search on, only the text that
 * stays unchanged for 500 ms is reported.
 */
public class PureSearchBar extends AppCompatEditText {

    public static final long SEARCH_DELAY = 500;

    public boolean enableDelaySearch;
    public OnSearchTextChangedListener onSearchTextChangedListener;
    /**
     * One instance, so removeCallbacks can cancel the run that the previous edit posted.
     */
    public Runnable searchRunnable = this::deliverText;

    public PureSearchBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Added after super returns, so text set by the parent constructor is not reported.
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Example: "a" at 0 ms, then "ab" at 300 ms; the first run is removed and "ab" is
                // reported at 800 ms.
                removeCallbacks(searchRunnable);
                if (enableDelaySearch) {
                    postDelayed(searchRunnable, SEARCH_DELAY);
                } else {
                    deliverText();
                }
            }
        });
    }

    public final void deliverText() {
        if (onSearchTextChangedListener != null) {
            // Reads the text at run time, not when posted, and trims it: "  rain " is reported as
            // "rain".
            onSearchTextChangedListener.onSearchTextChanged(getText().toString().trim());
        }
    }

    public void setEnableDelaySearch(boolean enableDelaySearch) {
        this.enableDelaySearch = enableDelaySearch;
    }

    public void setOnSearchTextChangedListener(OnSearchTextChangedListener listener) {
        this.onSearchTextChangedListener = listener;
    }

    public interface OnSearchTextChangedListener {
        void onSearchTextChanged(String text);
    }
}
