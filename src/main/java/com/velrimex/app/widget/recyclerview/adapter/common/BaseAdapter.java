/*
 * Adds optional item-click handling to RecyclerView adapters. Subclasses call
 * super.onBindViewHolder, so each bound row gets a click listener that forwards to
 * onItemClickListener.
 */
package com.velrimex.app.widget.recyclerview.adapter.common;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public abstract class BaseAdapter<VH extends ViewHolder> extends RecyclerView.Adapter<VH> {

    public OnItemClickListener onItemClickListener;

    @Override
    public void onBindViewHolder(final VH viewHolder, int position) {
        // Only rows bound while a listener is set get a click handler. A listener set later
        // reaches existing rows only when they are rebound.
        if (onItemClickListener != null) {
            viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // getLayoutPosition is read at click time, so the position reflects the row's
                    // current layout slot rather than the position it was bound at.
                    onItemClickListener.onItemClick(viewHolder, viewHolder.getLayoutPosition());
                }
            });
        }
    }

    public interface OnItemClickListener {
        void onItemClick(ViewHolder viewHolder, int position);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.onItemClickListener = listener;
    }
}
