/*
 * Inflates its layout into itself, looks up the title view and the two action views, then fills
 * them from the styled attributes; the setters only change those same views afterwards.
 */
package com.velrimex.app.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * Title bar with a title, an optional icon before it, and up to two actions on the right whose
 * icons come from the layout attributes. An action without an icon is hidden.
 */
public class PureTopBar extends FrameLayout {

    public TextView titleView;
    public ImageView rightView;
    public ImageView rightSecondaryView;

    public PureTopBar(Context context) {
        this(context, null);
    }

    public PureTopBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Attached to this view, so the inflated layout becomes its child.
        LayoutInflater.from(context).inflate(R.layout.widget_pure_top_bar, this, true);
        titleView = findViewById(R.id.tv_title);
        rightView = findViewById(R.id.iv_right);
        rightSecondaryView = findViewById(R.id.iv_right_secondary);
        // With null attrs, as from the one-argument constructor, every attribute takes its
        // default: no title and both icon ids 0, so both actions start hidden.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.PureTopBar);
        titleView.setText(typedArray.getString(R.styleable.PureTopBar_pure_titleText));
        setIcon(rightView, typedArray.getResourceId(R.styleable.PureTopBar_pure_rightIcon, 0));
        setIcon(rightSecondaryView, typedArray.getResourceId(R.styleable.PureTopBar_pure_rightSecondaryIcon, 0));
        // Must come after all reads; the array is not used again.
        typedArray.recycle();
    }

    public final void setIcon(ImageView view, int iconRes) {
        view.setImageResource(iconRes);
        // An id of 0 clears the image and hides the view so it takes no space; any other id shows
        // it.
        view.setVisibility(iconRes == 0 ? GONE : VISIBLE);
    }

    public void setTitleText(CharSequence title) {
        titleView.setText(title);
    }

    /**
     * 0 removes the icon.
     */
    public void setTitleStartIcon(int iconRes) {
        // The start side follows layout direction; the other three sides are set to none, which
        // drops any drawable already there.
        titleView.setCompoundDrawablesRelativeWithIntrinsicBounds(iconRes, 0, 0, 0);
    }

    public void setOnRightClickListener(View.OnClickListener listener) {
        rightView.setOnClickListener(listener);
    }

    public void setOnRightSecondaryClickListener(View.OnClickListener listener) {
        rightSecondaryView.setOnClickListener(listener);
    }
}
