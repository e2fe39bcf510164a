/*
 * Renders one banquet hall row and reports taps through OnHallClickListener. Each bind writes the
 * hall's name and a one-line summary of area, height, pillars and tables, then paints the row by
 * its is_checked flag. The binder never changes is_checked itself; its owner sets the flag and
 * rebinds.
 */
package com.peltebex.weddinglightning.wedding.binder;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.peltebex.app.listener.OnSingleClickListener;
import com.peltebex.weddinglightning.R;
import com.peltebex.weddinglightning.wedding.bean.HotelDetailBean;

import me.drakeet.multitype.ItemViewBinder;

/**
 * 宴会厅 item：厅名、面积、层高、立柱、桌数；选中的厅带底色
 */
public class HallBinder extends ItemViewBinder<HotelDetailBean.Hall, HallBinder.HallHolder> {

    /**
     * Owners choose what a tap means: the compose step marks the hall as chosen, and hotel detail
     * opens the hall's own page.
     */
    public interface OnHallClickListener {
        void onHallClick(HotelDetailBean.Hall hall);
    }

    private OnHallClickListener listener;

    public HallBinder(OnHallClickListener listener) {
        this.listener = listener;
    }

    @NonNull
    @Override
    protected HallHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        return new HallHolder(inflater.inflate(R.layout.item_wedding_hall, parent, false));
    }

    @Override
    protected void onBindViewHolder(@NonNull HallHolder holder, @NonNull final HotelDetailBean.Hall item) {
        holder.nameText.setText(item.name);
        // For hall_area 500, hall_height 8, pillar_num 0 and table_num 40, the line reads "面积：500㎡
        // 层高：8m  立柱：0  桌数：40桌".
        holder.infoText.setText("面积：" + item.hall_area + "㎡  层高：" + item.hall_height + "m  立柱：" + item.pillar_num + "  桌数：" + item.table_num + "桌");
        // Both branches set a background, so a recycled holder that showed a checked hall is
        // repainted white when bound to an unchecked one.
        holder.itemView.setBackgroundResource(item.is_checked ? R.color.compose_checked : R.color.white);
        // Set on every bind so the final item reports the hall this row currently shows.
        holder.itemView.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                listener.onHallClick(item);
            }
        });
    }

    /**
     * Keeps the name and summary views found once per inflated row.
     */
    static class HallHolder extends RecyclerView.ViewHolder {
        private final TextView nameText;
        private final TextView infoText;

        HallHolder(View itemView) {
            super(itemView);
            nameText = (TextView) itemView.findViewById(R.id.tv_hall_name);
            infoText = (TextView) itemView.findViewById(R.id.tv_hall_info);
        }
    }
}
