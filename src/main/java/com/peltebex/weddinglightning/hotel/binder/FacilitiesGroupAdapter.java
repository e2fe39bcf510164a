/*
 * Shows a FacilitiesBean as a five-column grid of facility cells. On a holder's first bind it
 * creates a nested MultiTypeAdapter that uses FacilityCellAdapter for FacilitiesItem, and the
 * holder keeps that adapter. Every bind then replaces the nested item list with the bean's list
 * and refreshes the grid.
 */
package com.peltebex.weddinglightning.hotel.binder;

import android.support.annotation.NonNull;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.peltebex.weddinglightning.R;
import com.peltebex.weddinglightning.hotel.bean.FacilitiesBean;
import com.peltebex.weddinglightning.hotel.bean.FacilitiesItem;

import me.drakeet.multitype.ItemViewBinder;
import me.drakeet.multitype.Items;
import me.drakeet.multitype.MultiTypeAdapter;

public class FacilitiesGroupAdapter extends ItemViewBinder {
    @NonNull
    @Override
    protected RecyclerView.ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater,
                                                         @NonNull ViewGroup parent) {
        return createGroupHolder(inflater, parent);
    }

    @Override
    protected void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, @NonNull Object item) {
        bind((FacilitiesGroupHolder) holder, (FacilitiesBean) item);
    }

    protected void bind(@NonNull FacilitiesGroupHolder viewHolder,
                        @NonNull FacilitiesBean detail) {
        // Setup runs once per holder; later binds of a recycled holder reuse the same adapter,
        // item list and layout manager.
        if (viewHolder.adapter == null) {
            viewHolder.adapter = new MultiTypeAdapter();
            viewHolder.adapter.register(FacilitiesItem.class, new FacilityCellAdapter());
            viewHolder.items = new Items();
            // The adapter keeps this Items object, so later binds change its contents rather than
            // replace it.
            viewHolder.adapter.setItems(viewHolder.items);
            // With five columns, position 4 ends the first row; FacilityCellAdapter turns that
            // cell into the more entry when it is last.
            GridLayoutManager layoutManager = new GridLayoutManager(viewHolder.itemView.getContext(), 5);
            viewHolder.recycler.setLayoutManager(layoutManager);
            viewHolder.recycler.setAdapter(viewHolder.adapter);
        }
        // Clearing before adding keeps a recycled holder from showing cells of its previous group;
        // addAll requires detail.list to be non-null.
        viewHolder.items.clear();
        viewHolder.items.addAll(detail.list);
        // A full refresh of the nested grid, because the whole list was replaced.
        viewHolder.adapter.notifyDataSetChanged();
    }

    @NonNull
    protected FacilitiesGroupHolder createGroupHolder(@NonNull LayoutInflater inflater,
                                                            @NonNull ViewGroup parent) {
        View view = inflater.inflate(R.layout.item_hotel_facilities_list, parent, false);
        return new FacilitiesGroupHolder(view);
    }

    /**
     * Holds the nested grid together with its adapter and item list, which live as long as the
     * holder.
     */
    static class FacilitiesGroupHolder extends RecyclerView.ViewHolder {
        private RecyclerView recycler;
        private MultiTypeAdapter adapter;
        private Items items;

        FacilitiesGroupHolder(View itemView) {
            super(itemView);
            recycler = (RecyclerView) itemView.findViewById(R.id.recycler_facilities);
        }
    }
}
