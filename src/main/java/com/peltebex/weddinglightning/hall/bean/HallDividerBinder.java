/*
 * Binds a HallDividerBean as a multitype row without a layout file: onCreateViewHolder makes a
 * bare View and onBindViewHolder sizes and colours it.
 */
package com.peltebex.weddinglightning.hall.bean;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import me.drakeet.multitype.ItemViewBinder;

/**
 * Draws a HallDividerBean as a full-width bar of its height and colour.
 */
public class HallDividerBinder extends ItemViewBinder<HallDividerBean, HallDividerBinder.DividerHolder> {

    @NonNull
    @Override
    protected DividerHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        return new DividerHolder(new View(parent.getContext()));
    }

    @Override
    protected void onBindViewHolder(@NonNull DividerHolder holder, @NonNull HallDividerBean bean) {
        // New params are set on every bind because one holder may be reused for dividers of
        // different heights.
        holder.itemView.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, bean.height));
        // color is used as an ARGB int as it is, so it must carry its alpha; 0 gives a transparent
        // bar.
        holder.itemView.setBackgroundColor(bean.color);
    }

    static class DividerHolder extends RecyclerView.ViewHolder {
        DividerHolder(View itemView) {
            super(itemView);
        }
    }
}
