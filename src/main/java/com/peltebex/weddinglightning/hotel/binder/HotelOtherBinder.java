/*
 * Shows a titled block of recommended hotels as a vertical list nested inside the outer list.
 * newViewHolder inflates item_hotel_other into an OtherViewHolder. On the holder's first bind,
 * bind builds an inner MultiTypeAdapter that renders HotelListItem rows with HotelItemBinder.
 * Every bind then replaces the inner items with the list from the new HotelOtherData.
 */
package com.peltebex.weddinglightning.hotel.binder;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.peltebex.app.view.HLLinearLayoutManager;
import com.peltebex.app.view.HLTextView;
import com.peltebex.weddinglightning.R;
import com.peltebex.weddinglightning.homepage.bean.hotel.HotelListItem;
import com.peltebex.weddinglightning.hotel.bean.HotelOtherData;
import com.peltebex.weddinglightning.usercenter.mine.adapter.HotelItemBinder;

import me.drakeet.multitype.ItemViewBinder;
import me.drakeet.multitype.Items;
import me.drakeet.multitype.MultiTypeAdapter;

/**
 * 详情页 其他酒店推荐
 */

public class HotelOtherBinder extends ItemViewBinder {

    @NonNull
    protected OtherViewHolder newViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View root = inflater.inflate(R.layout.item_hotel_other, parent, false);

        return new OtherViewHolder(root);
    }

    /**
     * innerAdapter and items stay null until the first bind creates them; after that they live
     * with the holder, so later binds reuse the same adapter and list.
     */
    static class OtherViewHolder extends RecyclerView.ViewHolder {
        private MultiTypeAdapter innerAdapter;
        private Items items;
        private RecyclerView recycler;
        private HLTextView titleText;

        OtherViewHolder(View root) {
            super(root);
            titleText = root.findViewById(R.id.tv_title);
            recycler = root.findViewById(R.id.recycler_hotel_other);
        }
    }

    @Override
    protected void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, @NonNull Object values) {
        bind((OtherViewHolder) holder, (HotelOtherData) values);
    }

    protected void bind(@NonNull OtherViewHolder holder, @NonNull HotelOtherData values) {
        holder.titleText.setText(values.title);

        // This setup runs once per holder. items is the same Items object handed to setItems, so
        // clearing and refilling it below changes what the inner adapter shows.
        if (holder.innerAdapter == null) {
            //内层适配器
            holder.innerAdapter = new MultiTypeAdapter();
            holder.innerAdapter.register(HotelListItem.class, new HotelItemBinder());
            holder.items = new Items();
            holder.innerAdapter.setItems(holder.items);
            holder.recycler.setLayoutManager(new HLLinearLayoutManager(holder.itemView.getContext()));
            holder.recycler.setAdapter(holder.innerAdapter);
        }
        // Clearing before adding replaces the list rather than appending to it, so a holder
        // recycled from another position does not keep that position's hotels;
        // notifyDataSetChanged then redraws every inner row.
        holder.items.clear();
        holder.items.addAll(values.list);
        holder.innerAdapter.notifyDataSetChanged();
    }

    @Override
    @NonNull
    protected RecyclerView.ViewHolder onCreateViewHolder(@NonNull LayoutInflater
                                                                 inflater, @NonNull ViewGroup parent) {
        return newViewHolder(inflater, parent);
    }
}
