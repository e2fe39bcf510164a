/*
 * Binds a filter type row: a title plus a three-column grid of option labels drawn by a nested
 * MultiTypeAdapter with CustomFilterBinder. The nested adapter, list and grid are built once per
 * holder and reused, and the list is refilled from item.list on every bind. A tap allows at most
 * one selected option, which can be cleared, and then passes the clicked option to the outer
 * listener.
 */
package com.peltebex.weddinglightning.homepage.binder;

import android.support.annotation.NonNull;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.peltebex.app.view.HLTextView;
import com.peltebex.weddinglightning.R;
import com.peltebex.weddinglightning.homepage.bean.CustomFiterItem;

import library.common.ValueCallback2;

import me.drakeet.multitype.Items;
import me.drakeet.multitype.ItemViewBinder;
import me.drakeet.multitype.MultiTypeAdapter;

/**
 * 筛选类型，内含该类型的筛选标签列表（单选，可取消）
 */
public class CustomFilterTypeBinder extends ItemViewBinder {

    private ValueCallback2<CustomFiterItem> listener;

    @NonNull
    @Override
    protected RecyclerView.ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        return createHolder(inflater, parent);
    }

    @NonNull
    protected CustomFilterTypeHolder createHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View root = inflater.inflate(R.layout.item_custom_filter_type, parent, false);
        return new CustomFilterTypeHolder(root);
    }

    /**
     * The nested callback reads this field at tap time, so it may be set after rows are bound; a
     * null listener skips forwarding.
     */
    public CustomFilterTypeBinder setListener(ValueCallback2<CustomFiterItem> listener) {
        this.listener = listener;
        return this;
    }

    @Override
    protected void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, @NonNull Object item) {
        bindType((CustomFilterTypeHolder) holder, (CustomFiterItem) item);
    }

    protected void bindType(@NonNull final CustomFilterTypeHolder holder, @NonNull final CustomFiterItem item) {
        holder.titleText.setText(item.title);

        // Setup runs only on a holder's first bind, so later binds reuse the adapter and never
        // register the grid or click handling twice.
        if (holder.adapter == null) {
            holder.recyclerView.setLayoutManager(new GridLayoutManager(holder.itemView.getContext(), 3));
            holder.adapter = new MultiTypeAdapter();
            holder.items = new Items();

            holder.adapter.register(CustomFiterItem.class, new CustomFilterBinder().setListener(new ValueCallback2<CustomFiterItem>() {
                @Override
                public void onResult(CustomFiterItem clicked) {
                    // Options are compared by identity: the clicked one flips and every other one
                    // is cleared. For example, with A checked, tapping B leaves only B checked;
                    // tapping B again leaves none checked.
                    for (Object o : holder.items) {
                        CustomFiterItem option = (CustomFiterItem) o;
                        if (option == clicked) {
                            option.is_checked = !option.is_checked;
                        } else {
                            option.is_checked = false;
                        }
                        holder.adapter.notifyDataSetChanged();
                    }
                    // The outer listener gets the clicked item after its is_checked has already
                    // been updated.
                    if (listener != null) {
                        listener.onResult(clicked);
                    }
                }
            }));
            holder.adapter.setItems(holder.items);
            holder.recyclerView.setAdapter(holder.adapter);
        }

        // The list holds the same objects as item.list, so check state set by taps stays in the
        // caller's data across rebinds; item.list must not be null, or addAll throws.
        holder.items.clear();
        holder.items.addAll(item.list);
        holder.adapter.notifyDataSetChanged();

    }

    static class CustomFilterTypeHolder extends RecyclerView.ViewHolder {
        private HLTextView titleText;
        private RecyclerView recyclerView;
        private Items items;
        private MultiTypeAdapter adapter;

        CustomFilterTypeHolder(View itemView) {
            super(itemView);
            titleText = (HLTextView) itemView.findViewById(R.id.tv_title);
            recyclerView = (RecyclerView) itemView.findViewById(R.id.rv_main);
        }
    }
}
