/*
 * Binds a titled two-column grid of VR plan cards and a "more" link. On the first bind, a
 * per-holder adapter is created and registered with a WeddingVrChildBinder whose callback opens
 * PlanDetailActivity for the clicked item's id. Later binds reuse that adapter and refill its
 * items. The "more" link posts a HomeChangePageEvent on the default EventBus for some subscriber
 * to handle.
 */
package com.peltebex.weddinglightning.homepage.binder.home;

import android.support.annotation.NonNull;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.peltebex.app.listener.OnViewClickListener;
import com.peltebex.app.view.HLTextView;
import com.peltebex.weddinglightning.R;
import com.peltebex.weddinglightning.eventbus.HomeChangePageEvent;
import com.peltebex.weddinglightning.homepage.bean.home.CaseVrItem;
import com.peltebex.weddinglightning.homepage.bean.home.ShanIndexVrBean;
import com.peltebex.weddinglightning.plan.PlanDetailActivity;

import org.greenrobot.eventbus.EventBus;

import library.common.ValueCallback2;

import me.drakeet.multitype.ItemViewBinder;
import me.drakeet.multitype.MultiTypeAdapter;

public class WeddingVrPanelBinder extends ItemViewBinder<ShanIndexVrBean, WeddingVrPanelBinder.WeddingVrPanelViewHolder> {
    @NonNull
    @Override
    protected WeddingVrPanelViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View root = inflater.inflate(R.layout.item_home_wedding_vr_panel, parent, false);
        return new WeddingVrPanelViewHolder(root);
    }

    @Override
    protected void onBindViewHolder(@NonNull WeddingVrPanelViewHolder holder, @NonNull ShanIndexVrBean bean) {
        // This setup runs once per holder, so the child binder and its callback are created once
        // and then reused by every later bind of that holder.
        if (holder.adapter == null) {
            holder.adapter = new MultiTypeAdapter();
            // Setting the listener here, at registration, gives the child binder the non-null
            // callback it calls on card clicks. The callback uses the context of this holder's
            // item view.
            holder.adapter.register(CaseVrItem.class, new WeddingVrChildBinder().setListener(new ValueCallback2<CaseVrItem>() {
                @Override
                public void onResult(CaseVrItem item) {
                    PlanDetailActivity.start(holder.itemView.getContext(),item.id);
                }
            }));
            holder.items = new me.drakeet.multitype.Items();
            holder.adapter.setItems(holder.items);
            // A span count of 2 lays the cards out in two columns.
            holder.recyclerView.setLayoutManager(new GridLayoutManager(holder.itemView.getContext(), 2));
            holder.recyclerView.setAdapter(holder.adapter);
        }

        // The Items list is refilled in place, so notifyDataSetChanged is needed for the grid to
        // show the new bean's items.
        holder.items.clear();
        holder.items.addAll(bean.item);
        holder.adapter.notifyDataSetChanged();
        holder.titleView.setText(bean.title);
        // The listener holds no bean data, so replacing it on each bind keeps the same behavior
        // for every bean.
        holder.moreView.setOnClickListener(new OnViewClickListener() {
            @Override
            public void onViewClick(View v) {
                // The value 1 is passed unchanged to whichever subscriber handles
                // HomeChangePageEvent.
                EventBus.getDefault().post(new HomeChangePageEvent(1));
            }
        });
    }

    static class WeddingVrPanelViewHolder extends RecyclerView.ViewHolder {
        private MultiTypeAdapter adapter;
        private me.drakeet.multitype.Items items;
        private HLTextView titleView;
        private HLTextView moreView;
        private RecyclerView recyclerView;

        WeddingVrPanelViewHolder(View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.tv_title);
            moreView = itemView.findViewById(R.id.tv_plan_more);
            recyclerView = itemView.findViewById(R.id.recycler_vr);
        }
    }
}
