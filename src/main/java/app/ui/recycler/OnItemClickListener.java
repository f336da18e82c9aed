/*
 * Receives the clicked holder, its item and its adapter position.
 */
package app.ui.recycler;

import androidx.recyclerview.widget.RecyclerView;

public interface OnItemClickListener<T, VH extends RecyclerView.ViewHolder> {


    void onItemClick(VH viewHolder, T item, int position);
}
