/*
 * Binds a HallMenuBean into item_hall_menu_v2: the menu name and counts go into two text views,
 * and each WeddingMenuItem becomes an inflated row added to a LinearLayout. Rows are rebuilt on
 * every bind rather than recycled, and tapping one opens HallDetailMenuDetailActivity for that
 * menu.
 */
package com.peltebex.weddinglightning.hall.binder;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.peltebex.app.listener.OnViewClickListener;
import com.peltebex.weddinglightning.R;
import com.peltebex.weddinglightning.hall.HallDetailMenuDetailActivity;
import com.peltebex.weddinglightning.hall.bean.HallMenuBean;
import com.peltebex.weddinglightning.hall.bean.WeddingMenuItem;

import me.drakeet.multitype.ItemViewBinder;

/**
 * The hall detail's menu: its name, its counts of dish types and dishes, and one row per menu of
 * the hall (tapped, the menu detail).
 */
public class HallMenuBinder extends ItemViewBinder<HallMenuBean, HallMenuBinder.HallMenuHolder> {

    @NonNull
    @Override
    protected HallMenuHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        return new HallMenuHolder(inflater.inflate(R.layout.item_hall_menu_v2, parent, false));
    }

    @Override
    protected void onBindViewHolder(@NonNull HallMenuHolder holder, @NonNull HallMenuBean bean) {
        holder.name.setText(bean.menus_name);
        // Counts are joined as text: type_num 5 and dishes_num 20 read 5类菜品 · 20道菜.
        holder.count.setText(bean.type_num + "类菜品 · " + bean.dishes_num + "道菜");
        // Old rows are removed before the null check, so a recycled holder keeps no other bean's
        // menus and a null list leaves the rows empty.
        holder.menus.removeAllViews();
        if (bean.menus_list == null) {
            return;
        }
        LayoutInflater inflater = LayoutInflater.from(holder.itemView.getContext());
        // menu is final so the click listener below can read it.
        for (final WeddingMenuItem menu : bean.menus_list) {
            // Inflated against the LinearLayout without attaching, so its layout params suit the
            // container before addView.
            View row = inflater.inflate(R.layout.item_hall_menu_v2_row, holder.menus, false);
            ((TextView) row.findViewById(R.id.tv_menu_name)).setText(menu.name);
            ((TextView) row.findViewById(R.id.tv_menu_tags)).setText(menu.tags);
            ((TextView) row.findViewById(R.id.tv_menu_price)).setText("¥" + menu.package_price + "/桌");
            row.setOnClickListener(new OnViewClickListener() {
                @Override
                public void onViewClick(View v) {
                    // The view's context is cast to Activity, so the row must sit in a view tree
                    // whose context is an Activity.
                    HallDetailMenuDetailActivity.start((Activity) v.getContext(), menu);
                }
            });
            holder.menus.addView(row);
        }
    }

    static class HallMenuHolder extends RecyclerView.ViewHolder {
        private TextView name, count;
        private LinearLayout menus;

        HallMenuHolder(View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.tv_menus_name);
            count = itemView.findViewById(R.id.tv_menus_count);
            menus = itemView.findViewById(R.id.ll_menus);
        }
    }
}
