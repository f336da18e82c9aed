/*
 * Single-layout adapter in which every row is inflated from layoutRes into a generic ViewHolder.
 * onBindViewHolder first attaches BaseAdapter's click handling, then passes the holder and its
 * item to the subclass's convert.
 */
package com.velrimex.app.widget.recyclerview.adapter.common;

import android.content.Context;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * RecyclerView 适配器抽象类
 */
public abstract class CommonAdapter<T> extends BaseAdapter<ViewHolder> {

    public Context context;
    public int layoutRes;
    public List<T> items;

    public CommonAdapter(Context context, int layoutRes, List<T> items) {
        this.context = context;
        this.layoutRes = layoutRes;
        this.items = items;
        // A null list becomes an empty ArrayList, so getItemCount returns 0 and binding never
        // reads from a null list.
        if (this.items == null) {
            this.items = new ArrayList<>();
        }
    }

    public abstract void convert(ViewHolder viewHolder, T item);

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        return ViewHolder.create(context, viewGroup, layoutRes);
    }

    public Context getContext() {
        return context;
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public void onBindViewHolder(final ViewHolder viewHolder, int position) {
        // Attaches the item click listener before convert fills the row with data.
        super.onBindViewHolder(viewHolder, position);
        convert(viewHolder, items.get(position));
    }
}
