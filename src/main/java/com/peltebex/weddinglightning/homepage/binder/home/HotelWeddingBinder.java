/*
 * Renders the home page's wedding package panel: a title, a current-of-total counter, and a
 * horizontal NestScrollRecyclerView of package cards drawn by HotelWeddingChildBinder.
 * CardScaleHelper pages through the cards and reports the selected position, which updates the
 * counter. The CardAdapterHelper handed to the child binder uses the same dp_15 value as the
 * helper's page padding. Wiring happens once per holder.
 */
package com.peltebex.weddinglightning.homepage.binder.home;

import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.peltebex.app.speedrecyclerview.card.CardAdapterHelper;
import com.peltebex.app.speedrecyclerview.card.CardScaleHelper;
import com.peltebex.app.view.HLTextView;
import com.peltebex.app.view.NestScrollRecyclerView;
import com.peltebex.weddinglightning.R;
import com.peltebex.weddinglightning.homepage.bean.home.ShanIndexHotelWeddingBean;
import com.peltebex.weddinglightning.homepage.bean.home.ShanIndexHotelWeddingItem;

import me.drakeet.multitype.Items;
import me.drakeet.multitype.MultiTypeAdapter;

public class HotelWeddingBinder extends me.drakeet.multitype.ItemViewBinder<ShanIndexHotelWeddingBean, HotelWeddingBinder.HotelWeddingHolder> {

    @NonNull
    @Override
    protected HotelWeddingHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View view = inflater.inflate(R.layout.item_home_hotel_wedding_panel, parent, false);

        return new HotelWeddingHolder(view);
    }

    static class HotelWeddingHolder extends RecyclerView.ViewHolder {

        private HLTextView titleText;
        private HLTextView indexText;
        private HLTextView totalText;
        private NestScrollRecyclerView recyclerView;

        private MultiTypeAdapter childAdapter;

        private Items items;

        HotelWeddingHolder (View itemView) {
            super(itemView);

            titleText = itemView.findViewById(R.id.tv_title);
            indexText = itemView.findViewById(R.id.tv_index);
            totalText = itemView.findViewById(R.id.tv_num_total);
            recyclerView = itemView.findViewById(R.id.rv_main);

        }

    }

    @Override
    protected void onBindViewHolder(@NonNull HotelWeddingHolder holder, @NonNull ShanIndexHotelWeddingBean item) {

        // The child adapter and pager helper are set up once per holder. The items are refilled
        // on every bind, so a recycled holder shows the cards of the bean it is bound to.
        if (holder.childAdapter == null) {
            holder.childAdapter = new MultiTypeAdapter();
            // One CardAdapterHelper serves every card of this holder. It sees each card view when
            // it is created and again on every bind.
            holder.childAdapter.register(ShanIndexHotelWeddingItem.class,
                    new HotelWeddingChildBinder(new CardAdapterHelper(0, (int) holder.itemView.getContext().getResources().getDimension(R.dimen.dp_15))));
            holder.items = new Items();
            holder.childAdapter.setItems( holder.items);

            holder.recyclerView.setLayoutManager(new LinearLayoutManager(holder.itemView.getContext(), LinearLayoutManager.HORIZONTAL, false));
            holder.recyclerView.setAdapter( holder.childAdapter);

            //横向卡片翻页
            CardScaleHelper speedHelper = new CardScaleHelper();
            speedHelper.setPagePadding((int) holder.itemView.getContext().getResources().getDimension(R.dimen.dp_15));
            speedHelper.setShowLeftCardWidth(0);
            speedHelper.setScale(1.0F);
            speedHelper.setCurrentItemPos(0);
            // Attaches the paging helper after the layout manager and adapter are set, so the list
            // is ready when paging starts.
            speedHelper.attachToRecyclerView(holder.recyclerView);
            speedHelper.setOnPageChangeListener(new CardScaleHelper.OnPageChangeListener() {
                @Override
                public void onPageSelected(int pos) {
                    // Positions are zero-based and the counter is one-based, so pos 0 shows "1".
                    // indexText changes only when the helper reports a page.
                    holder.indexText.setText(pos + 1 + "");
                }
            });

        }
        holder.items.clear();
        holder.items.addAll(item.item);
        // A full refresh, because the whole card list was replaced.
        holder.childAdapter.notifyDataSetChanged();

        holder.titleText.setText(item.title);
        // The total is the bound item count. For example, 5 items give "/5", read
        // together with indexText as "1/5".
        holder.totalText.setText("/" + holder.items.size());

    }

}
