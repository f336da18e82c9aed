/*
 * With clicks and focus off, taps and focus go to the enclosing view, and the checked state
 * changes only when code sets it.
 */
package com.velrimex.app.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.SwitchCompat;

/**
 * The switch of a settings row. It takes no touches itself: the row handles the click and sets
 * the state.
 */
public class PureSwitchView extends SwitchCompat {

    public PureSwitchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setClickable(false);
        setFocusable(false);
    }
}
