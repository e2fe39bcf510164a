/*
 * Renders a shop row: name, business hours, address, cover image, a phone button and a nested
 * vertical list of service entries drawn by ServiceItemViewBinder. bindShop sets the texts and
 * image and installs a click listener that opens a call dialog for the shop's phone. It then fills
 * the nested list. The nested MultiTypeAdapter and its Items list live on the holder; they are
 * created on the first bind and reused later, so each rebind only swaps the service items.
 */
package com.peltebex.weddinglightning.hall.adapter;

import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.peltebex.app.listener.OnViewClickListener;
import com.peltebex.app.view.HLTextView;
import com.peltebex.weddinglightning.R;
import com.peltebex.weddinglightning.hall.bean.MoreShopDataBean;
import com.peltebex.weddinglightning.hall.bean.MoreShopServiceItemBean;

import library.common.ImageLoader;
import library.util.PhoneDialogUtils;

import me.drakeet.multitype.Items;
import me.drakeet.multitype.ItemViewBinder;
import me.drakeet.multitype.MultiTypeAdapter;

public class ShopDetailViewBinder extends ItemViewBinder {

    /**
     * adapter and items are null on a new holder. bindShop uses that to decide when to run the
     * one-time nested list setup.
     */
    static class ShopDetailHolder extends RecyclerView.ViewHolder {
        /**
         * 商家名称
         */
        private HLTextView shopName;
        /**
         * 营业时间
         */
        private HLTextView businessHours;
        /**
         * 地址
         */
        private HLTextView address;
        /**
         * 封面
         */
        private ImageView cover;
        /**
         * 电话
         */
        private FrameLayout phoneLayout;
        /**
         * 服务内容列表
         */
        private RecyclerView serviceList;

        private MultiTypeAdapter adapter;
        private Items items;

        public ShopDetailHolder(@NonNull View itemView) {
            super(itemView);
            shopName = itemView.findViewById(R.id.tv_shop_name);
            businessHours = itemView.findViewById(R.id.tv_business_hours);
            address = itemView.findViewById(R.id.tv_address);
            cover = itemView.findViewById(R.id.iv_shop_cover);
            phoneLayout = itemView.findViewById(R.id.fl_phone);
            serviceList = itemView.findViewById(R.id.recyclerView_shop_service);
        }
    }


    @NonNull
    protected ShopDetailHolder createHolder(@NonNull LayoutInflater layoutInflater, @NonNull ViewGroup viewGroup) {
        View view = layoutInflater.inflate(R.layout.item_more_shop_panel, viewGroup, false);
        return new ShopDetailHolder(view);
    }

    @Override
    protected void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, @NonNull Object o) {
        // Throws ClassCastException if the item is not a MoreShopDataBean.
        bindShop((ShopDetailHolder) viewHolder, (MoreShopDataBean) o);
    }

    protected void bindShop(@NonNull ShopDetailHolder holder, @NonNull MoreShopDataBean data) {
        holder.shopName.setText(data.name);
        // The label is prepended here, so business_hours supplies only the value shown after it.
        holder.businessHours.setText("营业时间：" + data.business_hours);
        holder.address.setText(data.address);
        // A new listener replaces the previous one on every bind, so a recycled holder dials the
        // current shop. data.phone is read when the button is tapped, not at bind time.
        holder.phoneLayout.setOnClickListener(new OnViewClickListener() {
            @Override
            public void onViewClick(View v) {
                PhoneDialogUtils.showCallDialog(holder.itemView.getContext(), data.phone);
            }
        });
        // The cover and texts are reset on every bind, which keeps a recycled holder from showing
        // the previous shop's details.
        ImageLoader.loadImage(holder.itemView.getContext(), data.cover, holder.cover);

        // Runs once per holder: it registers ServiceItemViewBinder for MoreShopServiceItemBean and
        // hands holder.items to the adapter. It also sets a vertical, non-reversed
        // LinearLayoutManager before attaching the adapter.
        if (holder.adapter == null) {
            holder.adapter = new MultiTypeAdapter();
            holder.adapter.register(MoreShopServiceItemBean.class, new ServiceItemViewBinder());
            holder.items = new Items();
            holder.adapter.setItems(holder.items);

            holder.serviceList.setLayoutManager(new LinearLayoutManager(holder.itemView.getContext(), LinearLayoutManager.VERTICAL, false));
            holder.serviceList.setAdapter(holder.adapter);
        }
        // Clear then addAll replaces the previous shop's services. data.list must be non-null, and
        // an empty list leaves the service section with no rows.
        holder.items.clear();
        holder.items.addAll(data.list);
        holder.adapter.notifyDataSetChanged();
    }

    @NonNull
    @Override
    protected RecyclerView.ViewHolder onCreateViewHolder(@NonNull LayoutInflater layoutInflater, @NonNull ViewGroup viewGroup) {
        return createHolder(layoutInflater, viewGroup);
    }
}
