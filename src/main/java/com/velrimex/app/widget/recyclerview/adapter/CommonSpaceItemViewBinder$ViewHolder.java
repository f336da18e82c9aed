package com.velrimex.app.widget.recyclerview.adapter;

import android.view.View;

/**
 * Holds the spacer view that its matching binding class assigns.
 */
public class CommonSpaceItemViewBinder$ViewHolder extends BaseViewHolder {
    public View spaceView;

    protected CommonSpaceItemViewBinder$ViewHolder(View itemView) {
        super(itemView);
    }
}
