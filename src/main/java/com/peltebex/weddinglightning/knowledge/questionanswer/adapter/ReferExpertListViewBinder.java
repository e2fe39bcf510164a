/*
 * Renders a strip of recommended experts as a horizontally scrolling list nested inside one row of
 * an outer list. bindExperts takes the list from item.data.expert, builds a fresh
 * LinearLayoutManager, MultiTypeAdapter and ReferExpertViewBinder, and loads every expert into
 * them. Taps are handled inside ReferExpertViewBinder, so this binder has no listener of its own.
 */
package com.peltebex.weddinglightning.knowledge.questionanswer.adapter;

import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.peltebex.weddinglightning.R;
import com.peltebex.weddinglightning.knowledge.questionanswer.bean.ReferExpertBean;
import com.peltebex.weddinglightning.knowledge.questionanswer.bean.ReferExpertListBean;

import me.drakeet.multitype.Items;
import me.drakeet.multitype.MultiTypeAdapter;
import me.drakeet.multitype.ItemViewBinder;

public class ReferExpertListViewBinder extends ItemViewBinder {

    @NonNull
    @Override
    protected RecyclerView.ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater,
                                                         @NonNull ViewGroup parent) {
        return createViewHolder(inflater, parent);
    }

    @NonNull
    protected ReferExpertListViewHolder createViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View root = inflater.inflate(R.layout.layout_refer_expert, parent, false);
        return new ReferExpertListViewHolder(root);
    }

    @Override
    protected void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, @NonNull Object item) {
        bindExperts((ReferExpertListViewHolder) holder, (ReferExpertListBean) item);
    }

    protected void bindExperts(@NonNull ReferExpertListViewHolder holder, @NonNull ReferExpertListBean item) {
        // The list is bound only when item, its data and the expert list are all non-null; an
        // empty expert list still builds the adapter and shows no cards.
        if (item != null) {
            if (item.data != null) {
                if (item.data.expert != null) {
                    LinearLayoutManager layoutManager = new LinearLayoutManager(holder.itemView.getContext());
                    // Horizontal orientation makes the experts scroll sideways in a single row
                    // instead of stacking vertically.
                    layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
                    holder.expertList.setLayoutManager(layoutManager);
                    MultiTypeAdapter adapter = new MultiTypeAdapter();
                    ReferExpertViewBinder referExpertViewBinder = new ReferExpertViewBinder();
                    adapter.register(ReferExpertBean.class, referExpertViewBinder);
                    Items items = new Items();
                    // The adapter holds this same Items list, so experts added after setAdapter
                    // appear once notifyDataSetChanged is called.
                    adapter.setItems(items);
                    holder.expertList.setAdapter(adapter);
                    items.addAll(item.data.expert);
                    adapter.notifyDataSetChanged();
                }
            }
        }
    }

    static class ReferExpertListViewHolder extends RecyclerView.ViewHolder {
        private final RecyclerView expertList;

        public ReferExpertListViewHolder(View itemView) {
            super(itemView);
            expertList = itemView.findViewById(R.id.recycler_expert);
        }
    }
}
