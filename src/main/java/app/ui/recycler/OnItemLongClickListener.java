/*
 * The return value becomes the long-click result; true consumes the event.
 */
package app.ui.recycler;

import androidx.recyclerview.widget.RecyclerView;

public interface OnItemLongClickListener<T, VH extends RecyclerView.ViewHolder> {


    boolean onItemLongClick(VH viewHolder, T item, int position);
}
