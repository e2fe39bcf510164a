/*
 * Renders one wedding banquet menu. Each bind writes the menu name, its price per table and its
 * dishes joined into one line. It takes no listener, so menu rows have no tap action.
 */
package com.peltebex.weddinglightning.wedding.binder;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.peltebex.weddinglightning.R;
import com.peltebex.weddinglightning.wedding.bean.HotelDetailBean;

import me.drakeet.multitype.ItemViewBinder;

/**
 * 婚宴菜单 item：菜单名、每桌价格、菜品
 */
public class MenuBinder extends ItemViewBinder<HotelDetailBean.Menu, MenuBinder.MenuHolder> {

    @NonNull
    @Override
    protected MenuHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        return new MenuHolder(inflater.inflate(R.layout.item_wedding_menu, parent, false));
    }

    @Override
    protected void onBindViewHolder(@NonNull MenuHolder holder, @NonNull HotelDetailBean.Menu item) {
        holder.nameText.setText(item.name);
        // The price gets a yuan sign and a per-table suffix, so 3888 shows "¥3888/桌".
        holder.priceText.setText("¥" + item.price + "/桌");
        // A null dish list shows as empty text instead of failing, and so does an empty one.
        // Otherwise dishes are joined with the enumeration comma, so A, B, C becomes "A、B、C".
        holder.contentText.setText(item.content == null ? "" : TextUtils.join("、", item.content));
    }

    /**
     * Keeps the three text views found once per inflated row.
     */
    static class MenuHolder extends RecyclerView.ViewHolder {
        private final TextView nameText;
        private final TextView priceText;
        private final TextView contentText;

        MenuHolder(View itemView) {
            super(itemView);
            nameText = (TextView) itemView.findViewById(R.id.tv_menu_name);
            priceText = (TextView) itemView.findViewById(R.id.tv_menu_price);
            contentText = (TextView) itemView.findViewById(R.id.tv_menu_content);
        }
    }
}
