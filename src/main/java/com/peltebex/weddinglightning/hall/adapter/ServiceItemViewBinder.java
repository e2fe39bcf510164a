/*
 * Renders one shop service entry: a title, a subtitle and an icon loaded from
 * MoreShopServiceItemBean.icon through ImageLoader. ShopDetailViewBinder registers it for the
 * nested service list inside each shop row. Binding keeps no state of its own, so a recycled
 * holder only needs its three views reset.
 */
package com.peltebex.weddinglightning.hall.adapter;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.peltebex.app.view.HLTextView;
import com.peltebex.weddinglightning.R;
import com.peltebex.weddinglightning.hall.bean.MoreShopServiceItemBean;

import library.common.ImageLoader;

import me.drakeet.multitype.ItemViewBinder;

public class ServiceItemViewBinder extends ItemViewBinder {

    static class ServiceItemHolder extends RecyclerView.ViewHolder {

        private HLTextView title;
        private HLTextView subtitle;
        private ImageView icon;

        public ServiceItemHolder(@NonNull View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.tv_title);
            subtitle = itemView.findViewById(R.id.tv_subtitle);
            icon = itemView.findViewById(R.id.iv_icon);
        }
    }


    @NonNull
    protected ServiceItemHolder createHolder(@NonNull LayoutInflater layoutInflater, @NonNull ViewGroup viewGroup) {
        // Passing false for attachToRoot lets the RecyclerView attach the view itself, while the
        // parent still supplies the layout params.
        View view = layoutInflater.inflate(R.layout.item_more_shop_service_item_panel, viewGroup, false);
        return new ServiceItemHolder(view);
    }

    @Override
    protected void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, @NonNull Object o) {
        // Throws ClassCastException if the item is not a MoreShopServiceItemBean.
        bindServiceItem((ServiceItemHolder) viewHolder, (MoreShopServiceItemBean) o);
    }

    protected void bindServiceItem(@NonNull ServiceItemHolder holder, @NonNull MoreShopServiceItemBean bean) {
        holder.title.setText(bean.title);
        holder.subtitle.setText(bean.subtitle);
        // The icon is loaded on every bind, so a recycled holder is pointed at this bean's image.
        ImageLoader.loadImage(holder.itemView.getContext(), bean.icon, holder.icon);
    }

    @NonNull
    @Override
    protected RecyclerView.ViewHolder onCreateViewHolder(@NonNull LayoutInflater layoutInflater, @NonNull ViewGroup viewGroup) {
        return createHolder(layoutInflater, viewGroup);
    }
}
