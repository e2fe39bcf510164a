/*
 * Fills the head row of the hall detail from one HallTopBean. The holder looks up its views once.
 * Each bind writes the bean's text into them and loads the banner and the first hotel picture
 * through ImageLoader. It also sets two tap handlers that capture the bean, so a tap always acts
 * on the bean last bound to that holder. The banner tap opens PhotoViewActivity at the first
 * photo, and the hotel block tap opens HotelDetailActivity with hotel_id.
 */
package com.peltebex.weddinglightning.hall.binder;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.peltebex.app.listener.OnViewClickListener;
import com.peltebex.weddinglightning.R;
import com.peltebex.weddinglightning.hall.bean.HallTopBean;
import com.peltebex.weddinglightning.hotel.HotelDetailActivity;
import com.peltebex.weddinglightning.usercenter.PhotoViewActivity;

import library.common.ImageLoader;
import library.util.ListUtils;
import me.drakeet.multitype.ItemViewBinder;

/**
 * The hall detail's head: the banner (tapped, the hall's photos), name, subtitle, tips, price,
 * the hall's sizes and its hotel (tapped, the hotel detail).
 */
public class HallTopBinder extends ItemViewBinder<HallTopBean, HallTopBinder.HallTopHolder> {

    @NonNull
    @Override
    protected HallTopHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        return new HallTopHolder(inflater.inflate(R.layout.item_hall_top_v2, parent, false));
    }

    @Override
    protected void onBindViewHolder(@NonNull HallTopHolder holder, @NonNull final HallTopBean bean) {
        ImageLoader.loadImage(holder.itemView.getContext(), bean.banner, holder.banner);
        // Shows the photo total followed by its suffix, e.g. 12 photos read "12张图片".
        holder.photoCount.setText(ListUtils.count(bean.photos) + "张图片");
        holder.banner.setOnClickListener(new OnViewClickListener() {
            @Override
            public void onViewClick(View v) {
                // With no photos the tap does nothing, so the viewer is never opened on an empty
                // list; start index 0 opens it at the first photo.
                if (!ListUtils.isEmpty(bean.photos)) {
                    PhotoViewActivity.start(v.getContext(), bean.photos, 0);
                }
            }
        });
        holder.title.setText(bean.title);
        holder.smallTitle.setText(bean.small_title);
        holder.tips.setText(bean.tips);
        // GONE rather than INVISIBLE, so an empty tip takes no space in the layout.
        holder.tips.setVisibility(TextUtils.isEmpty(bean.tips) ? View.GONE : View.VISIBLE);
        // The price is joined as it is, e.g. price 2888 shows "¥2888/桌起".
        holder.price.setText("¥" + bean.price + "/桌起");
        // Joins six size fields with " · ", e.g. area 500, 40 tables max, 35 best, height 6 and 4
        // pillars give "面积500㎡ · 最大40桌 · 最佳35桌 · 层高6m · 4立柱 · " followed by the shape.
        holder.info.setText("面积" + bean.hall_area + "㎡ · 最大" + bean.table_num + "桌 · 最佳" + bean.optimal_table_num
                + "桌 · 层高" + bean.hall_height + "m · " + bean.pillar_num + "立柱 · " + bean.shape);
        holder.hotelName.setText(bean.hotel_name);
        holder.hotelDescription.setText(bean.hotel_description);
        // Only the first attached hotel picture is loaded, and only when the list has at least
        // one.
        if (!ListUtils.isEmpty(bean.hotel_attach)) {
            ImageLoader.loadImage(holder.itemView.getContext(), bean.hotel_attach.get(0), holder.hotelImage);
        }
        holder.hotelLayout.setOnClickListener(new OnViewClickListener() {
            @Override
            public void onViewClick(View v) {
                // The hotel detail is opened by hotel_id alone; the name and description shown
                // here are not passed along.
                HotelDetailActivity.start(v.getContext(), bean.hotel_id);
            }
        });
    }

    /**
     * Holds the head row's views, found once so that binds don't search the layout again.
     */
    static class HallTopHolder extends RecyclerView.ViewHolder {
        private ImageView banner, hotelImage;
        private TextView photoCount, title, smallTitle, tips, price, info, hotelName, hotelDescription;
        private View hotelLayout;

        HallTopHolder(View itemView) {
            super(itemView);
            banner = itemView.findViewById(R.id.iv_banner);
            photoCount = itemView.findViewById(R.id.tv_photo_count);
            title = itemView.findViewById(R.id.tv_title);
            smallTitle = itemView.findViewById(R.id.tv_small_title);
            tips = itemView.findViewById(R.id.tv_tips);
            price = itemView.findViewById(R.id.tv_price);
            info = itemView.findViewById(R.id.tv_info);
            hotelLayout = itemView.findViewById(R.id.ll_hotel);
            hotelImage = itemView.findViewById(R.id.iv_hotel);
            hotelName = itemView.findViewById(R.id.tv_hotel_name);
            hotelDescription = itemView.findViewById(R.id.tv_hotel_description);
        }
    }
}
