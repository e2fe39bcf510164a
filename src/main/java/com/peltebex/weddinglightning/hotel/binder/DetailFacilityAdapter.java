/*
 * Binds a FacilitiesItem to one facility cell by loading its icon through ImageLoader and setting
 * its title; FacilitiesGroupListAdapter registers it for the cells of its four-column grid.
 * onCreateViewHolder and onBindViewHolder only cast and hand off to createDetailHolder and bind.
 */
package com.peltebex.weddinglightning.hotel.binder;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.peltebex.app.view.HLTextView;
import com.peltebex.weddinglightning.R;
import com.peltebex.weddinglightning.hotel.bean.FacilitiesItem;

import library.common.ImageLoader;
import me.drakeet.multitype.ItemViewBinder;

public class DetailFacilityAdapter extends ItemViewBinder {
    @NonNull
    @Override
    protected RecyclerView.ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater,
                                                         @NonNull ViewGroup parent) {
        return createDetailHolder(inflater, parent);
    }

    @Override
    protected void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, @NonNull Object item) {
        // Casts without checking, so this binder must be registered only for FacilitiesItem,
        // otherwise binding throws ClassCastException.
        bind((DetailFacilityHolder) holder, (FacilitiesItem) item);
    }

    protected void bind(@NonNull DetailFacilityHolder viewHolder,
                        @NonNull FacilitiesItem detail) {
        // Runs on every bind, including for recycled holders, so the title is always replaced with
        // the current item's.
        ImageLoader.loadImage(viewHolder.itemView.getContext(), detail.icon, viewHolder.icon);
        viewHolder.title.setText(detail.title);
    }

    @NonNull
    protected DetailFacilityHolder createDetailHolder(@NonNull LayoutInflater inflater,
                                                                @NonNull ViewGroup parent) {
        View view = inflater.inflate(R.layout.item_hotel_detail_facilities, parent, false);
        return new DetailFacilityHolder(view);
    }

    /**
     * Finds the icon and title views once per inflated cell so binding does not search the layout
     * again.
     */
    static class DetailFacilityHolder extends RecyclerView.ViewHolder {
        private ImageView icon;
        private HLTextView title;

        DetailFacilityHolder(View itemView) {
            super(itemView);
            icon = (ImageView) itemView.findViewById(R.id.iv_facilities);
            title = (HLTextView) itemView.findViewById(R.id.tv_facilities);;
        }
    }

}
