/*
 * Binds a titled video panel with a horizontal, page-snapping card list and a "current / total"
 * counter. On the first bind per holder, it creates the inner adapter with a VideoChildBinder that
 * wraps one CardAdapterHelper. It also attaches a CardScaleHelper that updates the index text when
 * the page changes. Every bind then replaces the items and sets the title and total.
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
import com.peltebex.weddinglightning.homepage.bean.home.ShanIndexVideoBean;
import com.peltebex.weddinglightning.homepage.bean.home.ShanIndexVideoItem;

import me.drakeet.multitype.ItemViewBinder;
import me.drakeet.multitype.Items;
import me.drakeet.multitype.MultiTypeAdapter;

public class VideoPanelBinder extends ItemViewBinder<ShanIndexVideoBean, VideoPanelBinder.VideoPanelViewHolder> {
    @NonNull
    @Override
    protected VideoPanelViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View root = inflater.inflate(R.layout.item_home_video_panel, parent, false);
        return new VideoPanelViewHolder(root);
    }

    @Override
    protected void onBindViewHolder(@NonNull VideoPanelViewHolder holder, @NonNull ShanIndexVideoBean bean) {

        // This setup runs once per holder. A recycled holder keeps its adapter, its layout manager
        // and its attached scale helper.
        if (holder.adapter == null) {
            holder.adapter = new MultiTypeAdapter();
            // One CardAdapterHelper is created per panel holder and shared by every card that
            // holder shows. Its 15dp argument matches the page margin given to CardScaleHelper
            // below.
            holder.adapter.register(ShanIndexVideoItem.class, new VideoChildBinder(new CardAdapterHelper(0, (int) holder.itemView.getContext().getResources().getDimension(R.dimen.dp_15))));
            holder.items = new me.drakeet.multitype.Items();
            holder.adapter.setItems(holder.items);
            holder.recyclerView.setLayoutManager(new LinearLayoutManager(holder.itemView.getContext(), LinearLayoutManager.HORIZONTAL, false));
            holder.recyclerView.setAdapter(holder.adapter);

            // The helper is configured before attachToRecyclerView, and it is attached after the
            // layout manager and adapter are already set on the list.
            CardScaleHelper config = new CardScaleHelper();
            int pageMargin = (int) holder.itemView.getContext().getResources().getDimension(R.dimen.dp_15);
            config.setPageMargin(pageMargin);
            config.setLeftPageVisibleWidth(0);
            config.setScale(1.0f);
            config.setCurrentItemPos(0);
            config.attachToRecyclerView(holder.recyclerView);
            // Page indices are zero-based and the label is one-based, so index 0 shows "1".
            config.setOnPageChangeListener(index -> holder.indexView.setText((index + 1) + ""));

        }
        // The list is refilled in place, then notifyDataSetChanged is called so the shared adapter
        // sees the new contents.
        holder.items.clear();
        holder.items.addAll(bean.item);
        holder.adapter.notifyDataSetChanged();
        holder.titleView.setText(bean.title);
        // The total is taken from the refilled list, so five videos show "/5".
        holder.totalView.setText("/" + holder.items.size());
    }

    static class VideoPanelViewHolder extends RecyclerView.ViewHolder {
        private MultiTypeAdapter adapter;
        private Items items;
        private HLTextView titleView;
        private HLTextView indexView;
        private HLTextView totalView;
        private NestScrollRecyclerView recyclerView;

        VideoPanelViewHolder(View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.tv_title);
            indexView = itemView.findViewById(R.id.tv_index);
            totalView = itemView.findViewById(R.id.tv_num_total);
            recyclerView = itemView.findViewById(R.id.rv_main);
        }
    }
}
