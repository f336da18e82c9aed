/*
 * The outer class only nests this holder. spaceView starts null, and the protected constructor
 * limits creation to subclasses and this package.
 */
package com.velrimex.app.widget.recyclerview.adapter;

import android.view.View;

public class CommonSpaceItemViewBinder {

    /**
     * Holds the spacer view that its matching binding class assigns.
     */
    public static class ViewHolder extends BaseViewHolder {
        public View spaceView;

        protected ViewHolder(View itemView) {
            super(itemView);
        }
    }
}
