/*
 * Renders a titled panel that holds a vertical nested list of monthly hotel items. On the first
 * bind, each holder builds its own MultiTypeAdapter and Items list and wires them to the inner
 * RecyclerView. Every later bind, including after the holder is recycled, reuses those objects: it
 * clears the list, refills it from the bean and refreshes the adapter.
 */
package com.peltebex.weddinglightning.homepage.binder.home;

import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.peltebex.app.view.HLTextView;
import com.peltebex.weddinglightning.R;
import com.peltebex.weddinglightning.homepage.bean.home.ShanIndexHotelMonthBean;
import com.peltebex.weddinglightning.homepage.bean.home.ShanIndexHotelMonthItem;

import me.drakeet.multitype.ItemViewBinder;
import me.drakeet.multitype.Items;
import me.drakeet.multitype.MultiTypeAdapter;

public class MonthRecommendBinder extends ItemViewBinder<ShanIndexHotelMonthBean, MonthRecommendBinder.MonthRecommendViewHolder> {
    @NonNull
    @Override
    protected MonthRecommendViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View root = inflater.inflate(R.layout.item_home_month_recommend_panel, parent, false);
        return new MonthRecommendViewHolder(root);
    }

    @Override
    protected void onBindViewHolder(@NonNull MonthRecommendViewHolder holder, @NonNull ShanIndexHotelMonthBean bean) {
        // The null check runs this setup once per holder, so a recycled holder keeps its adapter
        // and layout manager instead of allocating new ones on every bind.
        if (holder.adapter == null) {
            holder.adapter = new MultiTypeAdapter();
            holder.adapter.register(ShanIndexHotelMonthItem.class, new HotelMonthItemBinder());
            holder.items = new Items();
            holder.adapter.setItems(holder.items);
            LinearLayoutManager childLayoutManager = new LinearLayoutManager(holder.itemView.getContext());
            childLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
            holder.recyclerView.setLayoutManager(childLayoutManager);
            holder.recyclerView.setAdapter(holder.adapter);
        }

        // Clearing before addAll stops items from a previously bound bean from lingering.
        // notifyDataSetChanged is required because the Items list the adapter already holds is
        // changed in place rather than replaced.
        holder.items.clear();
        holder.items.addAll(bean.item);
        holder.adapter.notifyDataSetChanged();
        holder.titleView.setText(bean.title);
    }

    /**
     * The adapter and items fields stay null until the first onBindViewHolder, which is what the
     * setup check relies on.
     */
    static class MonthRecommendViewHolder extends RecyclerView.ViewHolder {
        private MultiTypeAdapter adapter;
        private Items items;
        private HLTextView titleView;
        private RecyclerView recyclerView;

        MonthRecommendViewHolder(View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.tv_title);
            recyclerView = itemView.findViewById(R.id.recycler_month);
        }
    }
}
