/*
 * Package-private binder that shows a MenuNameListItem's name in a single text view; the holder
 * finds that view once, when the row is inflated.
 */
package com.peltebex.weddinglightning.hall.adapter;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.peltebex.app.view.HLTextView;
import com.peltebex.weddinglightning.R;
import com.peltebex.weddinglightning.hall.bean.MenuNameListItem;

import me.drakeet.multitype.ItemViewBinder;

class MenuNameAdapter extends ItemViewBinder<MenuNameListItem, MenuNameAdapter.MenuNameViewHolder> {

    @NonNull
    @Override
    protected MenuNameViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View root = inflater.inflate(R.layout.item_hall_detail_menu_name_panel, parent, false);
        return new MenuNameViewHolder(root);
    }

    @Override
    protected void onBindViewHolder(@NonNull MenuNameViewHolder holder, @NonNull MenuNameListItem item) {
        holder.nameView.setText(item.name);
    }


    /**
     * Holds the single name view so binds do not search the row again.
     */
    static class MenuNameViewHolder extends RecyclerView.ViewHolder {
        private HLTextView nameView;

        public MenuNameViewHolder(@NonNull View itemView) {
            super(itemView);
            nameView = (HLTextView) itemView.findViewById(R.id.tv_menu_name);
        }

    }
}
