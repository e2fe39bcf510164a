package com.peltebex.weddinglightning.invitationcard.adapter;

import android.content.Context;
import android.widget.BaseAdapter;

import com.peltebex.weddinglightning.view.DragSortGridView;

import java.util.List;

/**
 * The pages of a card in a DragSortGridView, over the sort screen's own list: dragging moves an
 * item in that list.
 */
public abstract class SortGridAdapter<T> extends BaseAdapter implements DragSortGridView.DragSortAdapter {
    protected final Context context;
    protected final List<T> items;

    protected SortGridAdapter(Context context, List<T> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public void onItemMove(int from, int to) {
        items.add(to, items.remove(from));
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public T getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
}
