/*
 * Renders one wedding menu card: a cover with rounded corners, name, tags, package price and a
 * detail button. bindMenuItem loads the cover, sets the texts and wires the button to open
 * HallDetailMenuDetailActivity for this item. The button's label and style depend on whether
 * item.cate is empty. WeddingMenuPanelViewBinder registers this binder for the rows of its nested
 * menu list.
 */
package com.peltebex.weddinglightning.hall.adapter;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.peltebex.app.listener.OnViewClickListener;
import com.peltebex.app.view.HLTextView;
import com.peltebex.weddinglightning.R;
import com.peltebex.weddinglightning.hall.HallDetailMenuDetailActivity;
import com.peltebex.weddinglightning.hall.bean.WeddingMenuItem;

import library.view.LoadingRoundImageView;

import me.drakeet.multitype.ItemViewBinder;

public class WeddingMenuViewBinder extends ItemViewBinder {
    /**
     * Holds the five views, looked up once from item_hall_wedding_menu_item. Nothing else is kept
     * between binds.
     */
    static class WeddingMenuHolder extends RecyclerView.ViewHolder {
        /**
         * 封面
         */
        private LoadingRoundImageView cover;
        /**
         * 名称
         */
        private HLTextView name;
        /**
         * 标签
         */
        private HLTextView tags;
        /**
         * 套餐价
         */
        private HLTextView packagePrice;
        /**
         * 详情按钮
         */
        private HLTextView detailButton;

        public WeddingMenuHolder(@NonNull View itemView) {
            super(itemView);
            cover = itemView.findViewById(R.id.iv_menu_cover);
            name = itemView.findViewById(R.id.tv_menu_name);
            tags = itemView.findViewById(R.id.tv_menu_tag);
            packagePrice = itemView.findViewById(R.id.tv_package_price);
            detailButton = itemView.findViewById(R.id.tv_menu_detail);
        }
    }

    @NonNull
    protected WeddingMenuHolder createHolder(@NonNull LayoutInflater layoutInflater, @NonNull ViewGroup viewGroup) {
        View view = layoutInflater.inflate(R.layout.item_hall_wedding_menu_item, viewGroup, false);
        return new WeddingMenuHolder(view);
    }

    @Override
    protected void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, @NonNull Object o) {
        // Throws ClassCastException if the item is not a WeddingMenuItem.
        bindMenuItem((WeddingMenuHolder) viewHolder, (WeddingMenuItem) o);
    }

    protected void bindMenuItem(@NonNull WeddingMenuHolder holder, @NonNull WeddingMenuItem item) {
        // The image is requested on every bind with Type.SMALL, so a recycled card is pointed at
        // this item's cover.
        holder.cover.loadImageSafely(item.cover, LoadingRoundImageView.Type.SMALL);
        // getDimension returns the dp_8 resource in pixels for the current density. That value
        // goes to the first and third corner arguments, 0 goes to the other two, and oval drawing
        // is turned off.
        float cornerRadius = holder.itemView.getResources().getDimension(R.dimen.dp_8);
        holder.cover.withOval(false).withCornerRadii(cornerRadius, 0, cornerRadius, 0);
        holder.name.setText(item.name);
        holder.tags.setText(item.tags);
        holder.packagePrice.setText(item.package_price);
        // The listener is replaced on each bind, so a recycled card opens the item it now shows.
        // The row's context is cast to Activity, so this row must be inflated from an Activity
        // context.
        holder.detailButton.setOnClickListener(new OnViewClickListener() {
            @Override
            public void onViewClick(View v) {
                HallDetailMenuDetailActivity.start((Activity) holder.itemView.getContext(), item);
            }
        });

        // Both branches set text, colour and background, so a recycled card never keeps the other
        // state's style. An empty or null cate shows "选择桌数" in white on the filled background.
        // Otherwise the label is built from cate and table_count: for example, cate "A" and
        // table_count 10 give "A套餐10桌".
        if (TextUtils.isEmpty(item.cate)) {
            holder.detailButton.setText("选择桌数");
            holder.detailButton.setTextColor(ContextCompat.getColor(holder.itemView.getContext(), R.color.white));
            holder.detailButton.setBackgroundResource(R.drawable.btn_f73069_fc5397_bg_c14dp);
        } else {
            holder.detailButton.setText(item.cate + "套餐" + item.table_count + "桌");
            holder.detailButton.setTextColor(ContextCompat.getColor(holder.itemView.getContext(), R.color.app_theme_color));
            holder.detailButton.setBackgroundResource(R.drawable.btn_ffffff_bg_fe246c_w1px_c14dp);
        }
    }

    @NonNull
    @Override
    protected RecyclerView.ViewHolder onCreateViewHolder(@NonNull LayoutInflater layoutInflater, @NonNull ViewGroup viewGroup) {
        return createHolder(layoutInflater, viewGroup);
    }
}
