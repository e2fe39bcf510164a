/*
 * Renders a menu-type row: a type label above a two-column grid of MenuNameListItem entries drawn
 * by MenuNameAdapter. bindMenuType sets the label and, once per holder, builds the nested
 * MultiTypeAdapter, Items list and grid layout manager. On every bind it then replaces the grid's
 * items with item.list and redraws. The holder carries that nested state between binds, so a
 * recycled row reuses its adapter.
 */
package com.peltebex.weddinglightning.hall.adapter;

import android.support.annotation.NonNull;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.peltebex.app.view.HLTextView;
import com.peltebex.app.view.NestScrollRecyclerView;
import com.peltebex.weddinglightning.R;
import com.peltebex.weddinglightning.hall.bean.MenuNameListItem;
import com.peltebex.weddinglightning.hall.bean.MenuTypeListItem;

import me.drakeet.multitype.Items;
import me.drakeet.multitype.ItemViewBinder;
import me.drakeet.multitype.MultiTypeAdapter;

public class MenuTypeViewBinder extends ItemViewBinder {

    /**
     * adapter and items are null until the first bindMenuType on this holder, which is how that
     * method tells first setup from a rebind.
     */
    static class MenuTypeHolder extends RecyclerView.ViewHolder {
        /**
         * 类型
         */
        private HLTextView typeText;
        /**
         * 名称列表
         */
        private NestScrollRecyclerView menuNameList;
        private MultiTypeAdapter adapter;
        private Items items;

        public MenuTypeHolder(@NonNull View itemView) {
            super(itemView);
            typeText = itemView.findViewById(R.id.tv_menu_type);
            menuNameList = itemView.findViewById(R.id.recycler_menu_name);
        }
    }

    @NonNull
    protected MenuTypeHolder createHolder(@NonNull LayoutInflater layoutInflater, @NonNull ViewGroup viewGroup) {
        View view = layoutInflater.inflate(R.layout.item_hall_detail_menu_type_panel, viewGroup, false);
        return new MenuTypeHolder(view);
    }

    @Override
    protected void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, @NonNull Object o) {
        // Throws ClassCastException if the item is not a MenuTypeListItem.
        bindMenuType((MenuTypeHolder) viewHolder, (MenuTypeListItem) o);
    }

    protected void bindMenuType(@NonNull MenuTypeHolder holder, @NonNull MenuTypeListItem item) {
        holder.typeText.setText(item.type);
        if (holder.adapter == null) {
            holder.adapter = new MultiTypeAdapter();
            holder.items = new Items();
            holder.adapter.register(MenuNameListItem.class, new MenuNameAdapter());
            holder.adapter.setItems(holder.items);

            // Span count 2 with VERTICAL orientation lays names out two per row. For example, five
            // names take three rows, the last holding one.
            holder.menuNameList.setLayoutManager(new GridLayoutManager(holder.itemView.getContext(), 2, GridLayoutManager.VERTICAL, false));
            holder.menuNameList.setAdapter(holder.adapter);
        }
        // Clear then addAll so a recycled holder drops the previous type's names. item.list must
        // not be null, because addAll rejects a null collection.
        holder.items.clear();
        holder.items.addAll(item.list);
        holder.adapter.notifyDataSetChanged();
    }

    @NonNull
    @Override
    protected RecyclerView.ViewHolder onCreateViewHolder(@NonNull LayoutInflater layoutInflater, @NonNull ViewGroup viewGroup) {
        return createHolder(layoutInflater, viewGroup);
    }
}
