/*
 * Renders a panel of wedding menus as a nested vertical list of WeddingMenuItem rows drawn by
 * WeddingMenuViewBinder, with an expand button. bindMenuPanel builds the nested adapter once per
 * holder, then fills it from MenuSelectionState.menuItems. With more than three items and changed
 * false, it shows the first three plus a "查看全部菜单" button. Tapping the button sets changed to true
 * on the selection, shows every item and hides the button. Because the flag lives on the item
 * rather than the holder, later rebinds keep the list expanded.
 */
package com.peltebex.weddinglightning.hall.adapter;

import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.peltebex.app.listener.OnViewClickListener;
import com.peltebex.app.view.HLTextView;
import com.peltebex.weddinglightning.R;
import com.peltebex.weddinglightning.hall.bean.MenuSelectionState;
import com.peltebex.weddinglightning.hall.bean.WeddingMenuItem;

import library.util.ListUtils;

import me.drakeet.multitype.Items;
import me.drakeet.multitype.ItemViewBinder;
import me.drakeet.multitype.MultiTypeAdapter;

public class WeddingMenuPanelViewBinder extends ItemViewBinder {
    /**
     * Carries the nested list, the expand layout and its label. It also holds the nested adapter
     * and Items list, which stay null until the first bind.
     */
    static class WeddingMenuPanelHolder extends RecyclerView.ViewHolder {

        private RecyclerView recyclerView;

        private LinearLayout moreLayout;
        private HLTextView moreText;


        WeddingMenuPanelHolder(View itemView) {
            super(itemView);
            recyclerView = itemView.findViewById(R.id.rv_main);
            moreLayout = itemView.findViewById(R.id.ll_more_down);
            moreText = itemView.findViewById(R.id.tv_more_down);
        }

        private MultiTypeAdapter adapter;
        private Items items;
    }

    @NonNull
    protected WeddingMenuPanelHolder createHolder(@NonNull LayoutInflater layoutInflater, @NonNull ViewGroup viewGroup) {
        View view = layoutInflater.inflate(R.layout.item_hall_wedding_menu_panel, viewGroup, false);
        return new WeddingMenuPanelHolder(view);
    }

    @Override
    protected void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, @NonNull Object o) {
        bindMenuPanel((WeddingMenuPanelHolder) viewHolder, (MenuSelectionState) o);
    }

    protected void bindMenuPanel(@NonNull WeddingMenuPanelHolder holder, @NonNull MenuSelectionState selection) {
        // First bind only: the adapter is given holder.items, and all later changes go through
        // that same list followed by notifyDataSetChanged.
        if (holder.adapter == null) {
            holder.adapter = new MultiTypeAdapter();
            holder.adapter.register(WeddingMenuItem.class, new WeddingMenuViewBinder());
            holder.items = new Items();
            holder.adapter.setItems(holder.items);
            holder.recyclerView.setLayoutManager(new LinearLayoutManager(holder.itemView.getContext(), LinearLayoutManager.VERTICAL, false));
            holder.recyclerView.setAdapter(holder.adapter);
        }

        holder.items.clear();

        // Show only the first three menus until the user expands the list
        if (ListUtils.count(selection.menuItems) > 3 && !selection.changed) {
            // subList(0, 3) is a view of menuItems, and addAll copies its three element references
            // into holder.items. For example, five menus with changed false show menus 0, 1 and 2.
            holder.items.addAll(selection.menuItems.subList(0, 3));
            holder.moreLayout.setVisibility(View.VISIBLE);
            holder.moreText.setText("查看全部菜单");
            holder.moreLayout.setOnClickListener(new OnViewClickListener() {
                @Override
                public void onViewClick(View v) {
                    // Setting the flag first means any later rebind of this selection takes the
                    // else branch and shows the full list without the button.
                    selection.changed = true;
                    holder.items.clear();
                    holder.items.addAll(selection.menuItems);
                    holder.adapter.notifyDataSetChanged();

                    holder.moreLayout.setVisibility(View.GONE);
                    // The listener is removed along with hiding the layout, so the layout no
                    // longer holds a reference to this holder and selection.
                    holder.moreLayout.setOnClickListener(null);
                }
            });
        } else {
            // Reached for three or fewer menus, or once expanded. For example, three menus show
            // all three with no button. Clearing the listener stops a recycled holder from
            // expanding a previous selection.
            holder.items.addAll(selection.menuItems);
            holder.moreLayout.setVisibility(View.GONE);
            holder.moreLayout.setOnClickListener(null);
        }
        // One redraw covers both branches after holder.items has been refilled.
        holder.adapter.notifyDataSetChanged();
    }

    @NonNull
    @Override
    protected RecyclerView.ViewHolder onCreateViewHolder(@NonNull LayoutInflater layoutInflater, @NonNull ViewGroup viewGroup) {
        return createHolder(layoutInflater, viewGroup);
    }
}
