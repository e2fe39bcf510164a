/*
 * Binds one shop row of the visit booking list from an AppointBean: cover image, region, address
 * and a select mark whose drawable follows the bean's isSelect flag. The row reports only the shop
 * id through ShopSelectListener. The binder never changes isSelect itself, so the mark changes
 * only when the owner updates the beans and the rows are bound again.
 */
package com.peltebex.weddinglightning.plan.binder;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.peltebex.app.listener.OnViewClickListener;
import com.peltebex.weddinglightning.R;
import com.peltebex.weddinglightning.plan.bean.AppointBean;

import library.view.LoadingImageView;
import me.drakeet.multitype.ItemViewBinder;

/**
 * A shop to book the visit at: cover, region and address, and its selected mark. A tap reports
 * the shop's id to the listener.
 */
public class ShopItemBinder extends ItemViewBinder<AppointBean, ShopItemBinder.ShopViewHolder> {

    public interface ShopSelectListener {
        void onShopSelected(String shopId);
    }

    /**
     * Read when a row is tapped; while none is set, taps do nothing.
     */
    private ShopSelectListener listener;

    public void setShopSelectListener(ShopSelectListener listener) {
        this.listener = listener;
    }

    @NonNull
    @Override
    protected ShopViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        return new ShopViewHolder(inflater.inflate(R.layout.item_appoint_shop, parent, false));
    }

    @Override
    protected void onBindViewHolder(@NonNull ShopViewHolder holder, @NonNull final AppointBean item) {
        holder.coverView.loadImageFromUrl(item.cover, LoadingImageView.Type.SMALL);
        holder.regionView.setText(item.region_name);
        holder.addressView.setText(item.address);
        // Both branches set an image, so a recycled row never keeps the mark of the shop it showed
        // before.
        holder.selectView.setImageResource(item.isSelect ? R.drawable.actpay_btn_select_s : R.drawable.actpay_btn_select);
        // A new listener is made on each bind and captures this bean, so a recycled row reports
        // the id of the shop it now shows.
        holder.itemView.setOnClickListener(new OnViewClickListener() {
            @Override
            public void onViewClick(View v) {
                if (listener != null) {
                    listener.onShopSelected(item.id);
                }
            }
        });
    }

    static class ShopViewHolder extends RecyclerView.ViewHolder {
        LoadingImageView coverView;
        TextView regionView, addressView;
        ImageView selectView;

        ShopViewHolder(View v) {
            super(v);
            // The views are looked up once per holder and kept, so binding does no lookups.
            coverView = (LoadingImageView) v.findViewById(R.id.iv_cover);
            regionView = (TextView) v.findViewById(R.id.tv_region);
            addressView = (TextView) v.findViewById(R.id.tv_address);
            selectView = (ImageView) v.findViewById(R.id.iv_select);
        }
    }
}
