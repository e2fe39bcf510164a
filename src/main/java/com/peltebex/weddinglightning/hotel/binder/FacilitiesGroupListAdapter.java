/*
 * Shows a FacilitiesData as a title above a four-column grid of facility cells bound by
 * DetailFacilityAdapter. The nested adapter, item list and vertical grid layout are created on the
 * holder's first bind and then reused. Each bind sets the title, replaces the nested items with
 * the data's list and refreshes the grid.
 */
package com.peltebex.weddinglightning.hotel.binder;

import android.support.annotation.NonNull;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.peltebex.app.view.HLTextView;
import com.peltebex.weddinglightning.R;
import com.peltebex.weddinglightning.hotel.bean.FacilitiesData;
import com.peltebex.weddinglightning.hotel.bean.FacilitiesItem;

import me.drakeet.multitype.ItemViewBinder;
import me.drakeet.multitype.Items;
import me.drakeet.multitype.MultiTypeAdapter;

public class FacilitiesGroupListAdapter extends ItemViewBinder {
    @NonNull
    @Override
    protected RecyclerView.ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater,
                                                         @NonNull ViewGroup parent) {
        return createListHolder(inflater, parent);
    }

    @Override
    protected void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, @NonNull Object item) {
        bind((FacilitiesGroupListHolder) holder, (FacilitiesData) item);
    }

    protected void bind(@NonNull FacilitiesGroupListHolder viewHolder,
                        @NonNull FacilitiesData detail) {
        // Only a new holder reaches this block; a recycled one already has its adapter and items
        // attached to its RecyclerView.
        if (viewHolder.adapter == null) {
            viewHolder.adapter = new MultiTypeAdapter();
            viewHolder.adapter.register(FacilitiesItem.class, new DetailFacilityAdapter());
            viewHolder.items = new Items();
            viewHolder.adapter.setItems(viewHolder.items);
            // Vertical and not reversed, so with 4 columns, for example, 10 items fill rows of 4,
            // 4 and 2.
            GridLayoutManager layoutManager = new GridLayoutManager(viewHolder.itemView.getContext(), 4, GridLayoutManager.VERTICAL, false);
            viewHolder.recycler.setLayoutManager(layoutManager);
            viewHolder.recycler.setAdapter(viewHolder.adapter);
        }
        // Set on every bind so a reused holder shows this group's title.
        viewHolder.title.setText(detail.title);
        // Clearing first drops the previous group's cells; detail.list must not be null, since
        // addAll throws on null.
        viewHolder.items.clear();
        viewHolder.items.addAll(detail.list);
        viewHolder.adapter.notifyDataSetChanged();
    }

    @NonNull
    protected FacilitiesGroupListHolder createListHolder(@NonNull LayoutInflater inflater,
                                                               @NonNull ViewGroup parent) {
        View view = inflater.inflate(R.layout.item_hotel_detail_facilities_list, parent, false);
        return new FacilitiesGroupListHolder(view);
    }

    /**
     * adapter and items stay null until the first bind creates them.
     */
    static class FacilitiesGroupListHolder extends RecyclerView.ViewHolder {
        private RecyclerView recycler;
        private HLTextView title;
        private MultiTypeAdapter adapter;
        private Items items;

        FacilitiesGroupListHolder(View itemView) {
            super(itemView);
            recycler = (RecyclerView) itemView.findViewById(R.id.recycler_facilities);
            title = (HLTextView) itemView.findViewById(R.id.tv_title);
        }
    }
}
