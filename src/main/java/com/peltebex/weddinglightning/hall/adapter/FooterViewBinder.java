/*
 * Renders a price footer row: a tips line above a nested vertical list of FooterListItem rows.
 * createHolder inflates the row and looks up both views, and onBindViewHolder casts the item to
 * PriceFooter and passes it to bindFooter. The holder keeps its own MultiTypeAdapter and Items
 * list. Both are created on the first bind and reused when the row is recycled, so later binds
 * only swap the nested list's contents.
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
import com.peltebex.weddinglightning.hall.bean.FooterListItem;
import com.peltebex.weddinglightning.hall.bean.PriceFooter;

import me.drakeet.multitype.Items;
import me.drakeet.multitype.ItemViewBinder;
import me.drakeet.multitype.MultiTypeAdapter;

public class FooterViewBinder extends ItemViewBinder {

    /**
     * Holds the row's views plus the nested adapter and its backing list. adapter and items stay
     * null until bindFooter first runs on this holder.
     */
    static class FooterHolder extends RecyclerView.ViewHolder {
        /**
         * 提示文本
         */
        private HLTextView tips;
        /**
         * 项目列表
         */
        private NestScrollRecyclerView footerList;
        private MultiTypeAdapter adapter;
        private Items items;

        public FooterHolder(@NonNull View itemView) {
            super(itemView);
            tips = itemView.findViewById(R.id.tv_footer_tips);
            footerList = itemView.findViewById(R.id.recycler_package_detail_footer);
        }
    }

    @NonNull
    protected FooterHolder createHolder(@NonNull LayoutInflater layoutInflater, @NonNull ViewGroup viewGroup) {
        View view = layoutInflater.inflate(R.layout.item_package_detail_footer_data, viewGroup, false);
        return new FooterHolder(view);
    }

    @Override
    protected void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, @NonNull Object o) {
        // The casts throw ClassCastException if this binder is registered for anything other than
        // PriceFooter items or is given another binder's holder.
        bindFooter((FooterHolder) viewHolder, (PriceFooter) o);
    }

    protected void bindFooter(@NonNull FooterHolder holder, @NonNull PriceFooter footer) {
        holder.tips.setText(footer.first_tips);
        // Setup runs once per holder. Later binds refill holder.items, the list handed to setItems
        // here, rather than building a new adapter each time.
        if (holder.adapter == null) {
            holder.adapter = new MultiTypeAdapter();
            holder.items = new Items();
            holder.footerList.setLayoutManager(new HLLinearLayoutManager(holder.itemView.getContext()));
            holder.adapter.register(FooterListItem.class, new FooterListAdapter());
            holder.adapter.setItems(holder.items);
            holder.footerList.setAdapter(holder.adapter);
        }
        // Clearing before addAll keeps a recycled holder from showing the previous footer's rows.
        // footer.list must be non-null, since addAll rejects a null collection.
        // notifyDataSetChanged then redraws the nested list.
        holder.items.clear();
        holder.items.addAll(footer.list);
        holder.adapter.notifyDataSetChanged();
    }

    @NonNull
    @Override
    protected RecyclerView.ViewHolder onCreateViewHolder(@NonNull LayoutInflater layoutInflater, @NonNull ViewGroup viewGroup) {
        // Delegates so the concrete holder type is built in one place, createHolder.
        return createHolder(layoutInflater, viewGroup);
    }
}
