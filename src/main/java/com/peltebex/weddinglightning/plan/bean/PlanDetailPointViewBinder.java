/*
 * Binds PlanDetailPointItem entries to item_plan_detail_point, putting each item's text in
 * tv_main. onCreateViewHolder inflates the layout and builds a PointViewHolder; onBindViewHolder
 * casts both holder and item and passes them to bindPoint.
 */
package com.peltebex.weddinglightning.plan.bean;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.peltebex.weddinglightning.R;

import me.drakeet.multitype.ItemViewBinder;

public class PlanDetailPointViewBinder extends ItemViewBinder {


    @NonNull
    protected PointViewHolder createViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View root = inflater.inflate(R.layout.item_plan_detail_point, parent, false);
        return new PointViewHolder(root);
    }

    @Override
    protected void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, @NonNull Object item) {
        // Registering this binder for any class other than PlanDetailPointItem fails here with
        // ClassCastException.
        bindPoint((PointViewHolder) holder, (PlanDetailPointItem) item);
    }

    @NonNull
    @Override
    protected RecyclerView.ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        return createViewHolder(inflater, parent);
    }


    protected void bindPoint(@NonNull PointViewHolder holder, @NonNull PlanDetailPointItem item) {

        // Text is set on every bind, so a recycled holder never keeps its previous line.
        holder.mainText.setText(item.text);

    }


    static class PointViewHolder extends RecyclerView.ViewHolder {
        private TextView mainText;

        PointViewHolder(View itemView) {
            super(itemView);
            mainText = (TextView) itemView.findViewById(R.id.tv_main);

        }
    }

}
