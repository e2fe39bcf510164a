/*
 * Shows one office entry from a MarryOfficeItem: name, address and business hours with fixed
 * prefixes, a distance display and two buttons. The map button opens HotelMapActivity with the
 * item's coordinates, name and address, and the phone button opens a call dialog for item.contact.
 * The adapter position decides the distance layout, so only the first row can get the
 * nearest-to-you tag.
 */
package com.peltebex.weddinglightning.knowledge.weddingtool.adapter;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.peltebex.app.listener.OnViewClickListener;
import com.peltebex.app.view.HLTextView;
import com.peltebex.weddinglightning.R;
import com.peltebex.weddinglightning.knowledge.weddingtool.bean.MarryOfficeItem;
import com.peltebex.weddinglightning.usercenter.HotelMapActivity;

import library.util.PhoneDialogUtils;
import me.drakeet.multitype.ItemViewBinder;

public class MarryOfficeBinder extends ItemViewBinder<MarryOfficeItem, MarryOfficeBinder.MarryOfficeHolder> {
    @NonNull
    @Override
    protected MarryOfficeHolder onCreateViewHolder(@NonNull LayoutInflater inflater
            , @NonNull ViewGroup parent) {
        View root = inflater.inflate(R.layout.item_marry_office, parent, false);
        MarryOfficeHolder holder = new MarryOfficeHolder(root);
        return holder;
    }

    @Override
    protected void onBindViewHolder(@NonNull MarryOfficeHolder holder, @NonNull MarryOfficeItem item) {
        holder.name.setText(item.name);
        holder.address.setText("地址：" + item.address);
        holder.businessTime.setText("时间：" + item.business_time);
        // Position 0 with a known distance ("未知" means unknown) shows the distance view and the
        // fixed tag "离您最近". Every other row hides the distance view and puts its distance string,
        // "未知" included, in the tag instead.
        if(getPosition(holder) == 0 && !"未知".equals(item.distance)){
            holder.distance.setVisibility(View.VISIBLE);
            holder.distanceTag.setText("离您最近");
            holder.distance.setText(item.distance);
        } else{
            // Both branches set visibility and tag text because holders are reused. A holder that
            // showed position 0 and is rebound further down would otherwise keep its distance
            // visible.
            holder.distance.setVisibility(View.GONE);
            holder.distanceTag.setText(item.distance);
        }

        // Listeners are replaced on each bind and capture this item, so a reused holder opens the
        // current entry's map and number.
        holder.mapLayout.setOnClickListener(new OnViewClickListener() {
            @Override
            public void onViewClick(View v) {
                HotelMapActivity.start(holder.itemView.getContext(),item.lat,item.lng,item.name,item.address);
            }
        });

        holder.phoneLayout.setOnClickListener(new OnViewClickListener() {
            @Override
            public void onViewClick(View v) {
                PhoneDialogUtils.showCallDialog(holder.itemView.getContext(),item.contact);
            }
        });
    }

    static class MarryOfficeHolder extends RecyclerView.ViewHolder {

        private HLTextView name;
        private HLTextView distance;
        private HLTextView distanceTag;
        private HLTextView address;
        private HLTextView businessTime;
        private FrameLayout mapLayout;
        private FrameLayout phoneLayout;

        MarryOfficeHolder(View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.tv_title);
            distance = itemView.findViewById(R.id.tv_distance);
            distanceTag = itemView.findViewById(R.id.tv_distance_tag);
            address = itemView.findViewById(R.id.tv_dec);
            businessTime = itemView.findViewById(R.id.tv_dec_2);
            mapLayout = itemView.findViewById(R.id.fl_map);
            phoneLayout = itemView.findViewById(R.id.fl_phone);
        }
    }
}
