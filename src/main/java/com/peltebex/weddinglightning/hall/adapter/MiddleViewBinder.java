/*
 * Renders a price section's middle block: a tips line above a nested vertical list of
 * MiddleListItem rows, each drawn by MiddleItemViewBinder. bindMiddle sets the tips and, the first
 * time a holder is bound, builds the nested adapter, Items list and layout manager. On every bind
 * it replaces the list's contents with middle.list. The holder carries the nested adapter across
 * recycling, so rebinding never recreates it.
 */
package com.peltebex.weddinglightning.hall.adapter;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.peltebex.app.view.HLLinearLayoutManager;
import com.peltebex.app.view.HLTextView;
import com.peltebex.app.view.NestScrollRecyclerView;
import com.peltebex.weddinglightning.R;
import com.peltebex.weddinglightning.hall.bean.MiddleListItem;
import com.peltebex.weddinglightning.hall.bean.PriceMiddle;

import me.drakeet.multitype.Items;
import me.drakeet.multitype.ItemViewBinder;
import me.drakeet.multitype.MultiTypeAdapter;

public class MiddleViewBinder extends ItemViewBinder {

    /**
     * adapter and items stay null until bindMiddle first runs on this holder. The null check there
     * relies on that.
     */
    static class MiddleHolder extends RecyclerView.ViewHolder {
        /**
         * 提示文本
         */
        private HLTextView tips;
        /**
         * 项目列表
         */
        private NestScrollRecyclerView middleList;
        private MultiTypeAdapter adapter;
        private Items items;

        public MiddleHolder(@NonNull View itemView) {
            super(itemView);
            tips = itemView.findViewById(R.id.tv_middle_tips);
            middleList = itemView.findViewById(R.id.recycler_package_detail_middle);
        }
    }


    @NonNull
    protected MiddleHolder createHolder(@NonNull LayoutInflater layoutInflater, @NonNull ViewGroup viewGroup) {
        View view = layoutInflater.inflate(R.layout.item_package_detail_middle_data, viewGroup, false);
        return new MiddleHolder(view);
    }

    @Override
    protected void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, @NonNull Object o) {
        // Throws ClassCastException if the item is not a PriceMiddle.
        bindMiddle((MiddleHolder) viewHolder, (PriceMiddle) o);
    }

    protected void bindMiddle(@NonNull MiddleHolder holder, @NonNull PriceMiddle middle) {
        holder.tips.setText(middle.first_tips);
        if (holder.adapter == null) {
            holder.adapter = new MultiTypeAdapter();
            holder.items = new Items();
            // The layout manager is set before the adapter is attached, since a RecyclerView
            // without one lays out no children.
            holder.middleList.setLayoutManager(new HLLinearLayoutManager(holder.itemView.getContext()));
            holder.adapter.register(MiddleListItem.class, new MiddleItemViewBinder());
            holder.adapter.setItems(holder.items);
            holder.middleList.setAdapter(holder.adapter);
        }
        // Clearing first means a recycled holder shows only this section's rows. middle.list must
        // be non-null for addAll, and an empty list leaves the nested list blank.
        holder.items.clear();
        holder.items.addAll(middle.list);
        holder.adapter.notifyDataSetChanged();
    }

    @NonNull
    @Override
    protected RecyclerView.ViewHolder onCreateViewHolder(@NonNull LayoutInflater layoutInflater, @NonNull ViewGroup viewGroup) {
        return createHolder(layoutInflater, viewGroup);
    }
}
