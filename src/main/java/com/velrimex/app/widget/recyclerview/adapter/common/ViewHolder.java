/*
 * Generic view holder that finds child views by id on first use and caches them in a SparseArray,
 * so repeated binds of a recycled row skip findViewById. The setter helpers all go through getView
 * and cast the result to the view type they need.
 */
package com.velrimex.app.widget.recyclerview.adapter.common;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.annotation.DrawableRes;
import androidx.annotation.IdRes;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

public class ViewHolder extends RecyclerView.ViewHolder {

    public View rootView;
    public SparseArray<View> views;

    public ViewHolder(Context context, View itemView, ViewGroup parent) {
        super(itemView);
        this.rootView = itemView;
        this.views = new SparseArray<>();
    }

    /**
     * Inflates with attachToRoot false because RecyclerView attaches the row itself. Passing
     * parent still lets the layout's own layout params be applied.
     */
    public static ViewHolder create(Context context, ViewGroup parent, int layoutRes) {
        View itemView = LayoutInflater.from(context).inflate(layoutRes, parent, false);
        return new ViewHolder(context, itemView, parent);
    }

    public void setText(int viewRes, String text) {

        setText(viewRes, text, "");
    }

    /**
     * Empty or null text is replaced by defaultText. The two-argument form passes an empty
     * default, so the view is cleared. A view with this id that is not a TextView causes a
     * ClassCastException.
     */
    public void setText(@IdRes int viewRes, String text, @NonNull String defaultText) {

        if (TextUtils.isEmpty(text)) {
            text = defaultText;
        }

        ((TextView) getView(viewRes)).setText(text);
    }

    public void setImageResource(int viewRes, @DrawableRes int resId) {

        ((ImageView) getView(viewRes)).setImageResource(resId);
    }

    public void setImageDrawable(int viewRes, Drawable drawable) {

        ((ImageView) getView(viewRes)).setImageDrawable(drawable);
    }

    public void setImageColorFilter(int viewRes, @ColorInt int color) {

        // A color of 0 clears the filter instead of applying it, so a fully transparent tint
        // cannot be set through this method.
        if (color != 0) {
            ((ImageView) getView(viewRes)).setColorFilter(color);
        } else {
            ((ImageView) getView(viewRes)).setColorFilter(null);
        }
    }

    public void setViewVisibility(int viewRes, int visibility) {

        getView(viewRes).setVisibility(visibility);
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T getView(int viewRes) {
        // When findViewById returns null, null is cached; the next call reads null again, so the
        // lookup is simply retried.
        View view = views.get(viewRes);
        if (view == null) {
            view = rootView.findViewById(viewRes);
            views.put(viewRes, view);
        }
        return (T) view;
    }

    /**
     * Places the drawable at the start edge (left in LTR, right in RTL) at its intrinsic size and
     * clears the other three sides.
     */
    @SuppressLint("ResourceType")
    public void setCompoundDrawableRes(@IdRes int viewRes, @DrawableRes int drawableRes) {

        ((TextView) getView(viewRes)).setCompoundDrawablesRelativeWithIntrinsicBounds(drawableRes, 0, 0, 0);
    }
}
