/*
 * Shows a nested, horizontally scrolling row of wedding tools inside one item of an outer list.
 * onCreateViewHolder inflates item_marry_tools and finds its inner RecyclerView. Each bind then
 * gives that RecyclerView a fresh horizontal layout manager and a new MultiTypeAdapter whose only
 * registered type is MarryToolBean, drawn by MarryToolViewBinder.
 */
package com.peltebex.weddinglightning.knowledge.questionanswer.bean;

import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.peltebex.weddinglightning.R;

import me.drakeet.multitype.ItemViewBinder;
import me.drakeet.multitype.Items;
import me.drakeet.multitype.MultiTypeAdapter;

public class ToolsListViewBinder extends ItemViewBinder<ToolsListBean, ToolsListViewBinder.ToolsListViewHolder> {

    @NonNull
    @Override
    protected ToolsListViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        return createViewHolder(inflater, parent);
    }

    @NonNull
    protected ToolsListViewHolder createViewHolder(@NonNull LayoutInflater inflater,
                                                   @NonNull ViewGroup parent) {
        View root = inflater.inflate(R.layout.item_marry_tools, parent, false);
        return new ToolsListViewHolder(root);
    }

    @Override
    protected void onBindViewHolder(@NonNull ToolsListViewHolder holder,
                     @NonNull ToolsListBean item) {
        bindTools(holder, item);
    }

    protected void bindTools(@NonNull ToolsListViewHolder holder, @NonNull ToolsListBean toolsList) {
        LinearLayoutManager layoutManager = new LinearLayoutManager(holder.itemView.getContext());
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        holder.recyclerView.setLayoutManager(layoutManager);

        //适配
        MultiTypeAdapter mAdapter = new MultiTypeAdapter();
        // Only MarryToolBean is registered, so every element copied in below must be of that type
        // for the adapter to find a binder.
        mAdapter.register(MarryToolBean.class, new MarryToolViewBinder());
        Items item = new Items();
        mAdapter.setItems(item);
        holder.recyclerView.setAdapter(mAdapter);

        // Only the first group in toolsList.data.list is shown, and that list must hold at least
        // one entry or get(0) throws IndexOutOfBoundsException. The items are added after the list
        // was handed to the adapter, so notifyDataSetChanged follows to redraw the row.
        item.addAll(toolsList.data.list.get(0).list);
        mAdapter.notifyDataSetChanged();
    }

    static class ToolsListViewHolder extends RecyclerView.ViewHolder {
        private final RecyclerView recyclerView;

        ToolsListViewHolder(View itemView) {
            super(itemView);
            recyclerView = itemView.findViewById(R.id.tool_recycler);
        }
    }
}
