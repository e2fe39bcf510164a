/*
 * Renders a hall row with its name, hotel name and a VR entry. bindHall fills the two texts and
 * shows the VR layout only when if_vr equals "1" and vr_info carries a non-empty version. Clicking
 * it copies fields from vr_info into a new BaseHallBean. That bean, the version and an empty
 * string are then passed to UnityPlayerActivity.startActivity.
 */
package com.peltebex.weddinglightning.hall.adapter;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.peltebex.app.listener.OnViewClickListener;
import com.peltebex.app.view.HLTextView;
import com.peltebex.lcdiy.UnityPlayerActivity;
import com.peltebex.lcdiy.bean.BaseHallBean;
import com.peltebex.weddinglightning.R;
import com.peltebex.weddinglightning.hall.bean.PriceHallData;

import me.drakeet.multitype.ItemViewBinder;

public class HallViewBinder extends ItemViewBinder {
    static class HallHolder extends RecyclerView.ViewHolder {
        private HLTextView name;
        private HLTextView hotelName;
        private LinearLayout vrLayout;

        public HallHolder(@NonNull View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.tv_hall_name);
            hotelName = itemView.findViewById(R.id.tv_hotel_name);
            vrLayout = itemView.findViewById(R.id.ll_vr);
        }
    }

    @NonNull
    protected HallHolder createHolder(@NonNull LayoutInflater layoutInflater, @NonNull ViewGroup viewGroup) {
        View view = layoutInflater.inflate(R.layout.item_package_detail_hall_data, viewGroup, false);
        return new HallHolder(view);
    }

    @Override
    protected void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, @NonNull Object o) {
        // Casting throws ClassCastException if the item is not a PriceHallData.
        bindHall((HallHolder) viewHolder, (PriceHallData) o);
    }

    protected void bindHall(@NonNull HallHolder holder, @NonNull PriceHallData data) {
        holder.name.setText(data.name);
        holder.hotelName.setText(data.hotel_name);

        // "1".equals tolerates a null if_vr, and && reads data.vr_info only when if_vr is "1", so
        // vr_info must be non-null in exactly that case. For example, if_vr "1" with version ""
        // hides the layout.
        if ("1".equals(data.if_vr) && !TextUtils.isEmpty(data.vr_info.version)) {
            holder.vrLayout.setVisibility(View.VISIBLE);
            holder.vrLayout.setOnClickListener(new OnViewClickListener() {
                @Override
                public void onViewClick(View v) {
                    // A fresh bean is built on each click from the data captured for this bind. It
                    // carries table_num, house_id, mianji, cenggao and lizhu from this row's
                    // vr_info.
                    BaseHallBean baseHallBean = new BaseHallBean();
                    baseHallBean.table_num = data.vr_info.table_num;
                    baseHallBean.vr_pro_house_id = data.vr_info.house_id;
                    baseHallBean.hall_area = data.vr_info.mianji;
                    baseHallBean.hall_height = data.vr_info.cenggao;
                    baseHallBean.pillar_num = data.vr_info.lizhu;
                    UnityPlayerActivity.startActivity(v.getContext(),
                            data.vr_info.version,
                            "", baseHallBean);
                }
            });
        } else {
            // INVISIBLE rather than GONE keeps the layout's space, so rows with and without VR
            // keep the same arrangement.
            holder.vrLayout.setVisibility(View.INVISIBLE);
        }
    }

    @NonNull
    @Override
    protected RecyclerView.ViewHolder onCreateViewHolder(@NonNull LayoutInflater layoutInflater, @NonNull ViewGroup viewGroup) {
        return createHolder(layoutInflater, viewGroup);
    }
}
