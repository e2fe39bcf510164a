/*
 * Renders a single total-price row by putting PriceTotalItem.price into one TextView.
 */
package com.peltebex.weddinglightning.hall.adapter;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.peltebex.weddinglightning.R;
import com.peltebex.weddinglightning.hall.bean.PriceTotalItem;

import me.drakeet.multitype.ItemViewBinder;

public class PriceTotalViewBinder extends ItemViewBinder {

    /**
     * Keeps the one price view, looked up once when the holder is created.
     */
    static class PriceTotalHolder extends RecyclerView.ViewHolder {
        private TextView price;

        PriceTotalHolder(View itemView) {
            super(itemView);
            price = itemView.findViewById(R.id.tv_price);
        }
    }

    @NonNull
    protected PriceTotalHolder createHolder(@NonNull LayoutInflater layoutInflater, @NonNull ViewGroup viewGroup) {
        View view = layoutInflater.inflate(R.layout.item_price_total, viewGroup, false);
        return new PriceTotalHolder(view);
    }

    @Override
    protected void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, @NonNull Object o) {
        // Throws ClassCastException if the item is not a PriceTotalItem.
        bindPriceTotal((PriceTotalHolder) viewHolder, (PriceTotalItem) o);
    }

    /**
     * Sets the text on every bind, so a recycled holder always shows the current item's price. No
     * formatting is applied here.
     */
    protected void bindPriceTotal(@NonNull PriceTotalHolder holder, @NonNull PriceTotalItem item) {
        holder.price.setText(item.price);
    }

    @NonNull
    @Override
    protected RecyclerView.ViewHolder onCreateViewHolder(@NonNull LayoutInflater layoutInflater, @NonNull ViewGroup viewGroup) {
        // Delegates to createHolder, which inflates item_price_total without attaching it to the
        // parent.
        return createHolder(layoutInflater, viewGroup);
    }

}
