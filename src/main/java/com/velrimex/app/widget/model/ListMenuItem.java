/*
 * Holds one menu entry: a label, a drawable resource id and a click callback. The fields are
 * public and mutable, so the getters and setters are just optional ways to read or replace them
 * after construction.
 */
package com.velrimex.app.widget.model;

import android.app.Dialog;

public class ListMenuItem {

    public String name;
    public int drawableRes;
    public OnClickListener onClickListener;

    public ListMenuItem(String name, int drawableRes, OnClickListener onClickListener) {
        this.name = name;
        this.drawableRes = drawableRes;
        this.onClickListener = onClickListener;
    }

    public int getDrawableRes() {
        return drawableRes;
    }

    public String getName() {
        return name;
    }

    public OnClickListener getOnClickListener() {
        return onClickListener;
    }

    public void setDrawableRes(int drawableRes) {
        this.drawableRes = drawableRes;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setOnClickListener(OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }

    /**
     * The callback receives a Dialog rather than a View, so a handler can act on the dialog the
     * entry is shown in, for example by dismissing it.
     */
    public interface OnClickListener {
        void onClick(Dialog dialog);
    }
}
