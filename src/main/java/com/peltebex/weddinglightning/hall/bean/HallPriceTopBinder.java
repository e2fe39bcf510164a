/*
 * Binds the HallListPriceTopItem header in a multitype list: TopHolder finds the cover, title and
 * price views of item_hall_price_top once, and each bind loads the cover from its URL and sets the
 * two texts.
 */
package com.peltebex.weddinglightning.hall.bean;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.peltebex.weddinglightning.R;

import library.view.LoadingImageView;
import me.drakeet.multitype.ItemViewBinder;

/**
 * Binds the package header above a package's hall list.
 */
public class HallPriceTopBinder extends ItemViewBinder<HallListPriceTopItem, HallPriceTopBinder.TopHolder> {

    @NonNull
    @Override
    protected TopHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        return new TopHolder(inflater.inflate(R.layout.item_hall_price_top, parent, false));
    }

    @Override
    protected void onBindViewHolder(@NonNull TopHolder holder, @NonNull HallListPriceTopItem item) {
        holder.coverView.loadImageFromUrl(item.cover, LoadingImageView.Type.BIG);
        holder.titleView.setText(item.title);
        // The price gets a ¥ prefix by string concatenation: 1999 shows as ¥1999, and a null price
        // shows as ¥null.
        holder.priceView.setText("¥" + item.price);
    }

    static class TopHolder extends RecyclerView.ViewHolder {
        LoadingImageView coverView;
        TextView titleView, priceView;

        TopHolder(View v) {
            super(v);
            coverView = (LoadingImageView) v.findViewById(R.id.iv_cover);
            titleView = (TextView) v.findViewById(R.id.tv_title);
            priceView = (TextView) v.findViewById(R.id.tv_price);
        }
    }
}
