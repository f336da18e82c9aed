/*
 * Base view holder that binds a subclass's annotated view fields to the views inside itemView
 * during construction, so subclass constructors can use those fields right after super(itemView)
 * returns.
 */
package com.velrimex.app.widget.recyclerview.adapter;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

public class BaseViewHolder extends RecyclerView.ViewHolder {

    public BaseViewHolder(@NonNull View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
    }
}
