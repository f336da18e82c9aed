/*
 * Base MultiType item binder that attaches the optional click and long-click listeners whenever an
 * item is bound. Each callback receives the holder, the bound item and the holder's adapter
 * position at the moment of the click. Subclasses that override onBindViewHolder must call super
 * to keep the listeners.
 */
package app.ui.recycler;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import me.drakeet.multitype.ItemViewBinder;

public abstract class BaseRecyclerAdapter<T, VH extends RecyclerView.ViewHolder> extends ItemViewBinder<T, VH> {

    public OnItemClickListener<T, VH> onItemClickListener;
    public OnItemLongClickListener<T, VH> onItemLongClickListener;

    public BaseRecyclerAdapter(Context context) {
    }

    // Binds the item data and attaches the click listeners
    @Override
    public void onBindViewHolder(@NonNull VH viewHolder, @NonNull T data) {
        if (onItemClickListener != null) {
            // getAdapterPosition is read when the click happens, so it reflects moves since
            // binding and is RecyclerView.NO_POSITION (-1) if the item has been removed.
            viewHolder.itemView.setOnClickListener(v -> onItemClickListener.onItemClick(viewHolder, data, viewHolder.getAdapterPosition()));
        }
        if (onItemLongClickListener != null) {
            viewHolder.itemView.setOnLongClickListener(v -> onItemLongClickListener.onItemLongClick(viewHolder, data, viewHolder.getAdapterPosition()));
        }
    }

    /**
     * Only views bound after this call get the listener, so set it before items are shown.
     */
    public void setOnItemClickListener(OnItemClickListener<T, VH> onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public void setOnItemLongClickListener(OnItemLongClickListener<T, VH> onItemLongClickListener) {
        this.onItemLongClickListener = onItemLongClickListener;
    }
}
