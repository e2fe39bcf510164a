/*
 * Binds one hotel entry in a multi-type list to the hotel row layout: cover image, name, region,
 * up to three style tags and minimum price. Taps on the cover or on the whole row are passed to
 * the callback given through setListener. A panorama icon is shown only when the hotel has a
 * panorama URL, and tapping it opens that URL in the in-app web hall screen. Every visibility is
 * set on each bind, so a recycled row never keeps the icon or tag state of an earlier hotel.
 */
package com.peltebex.weddinglightning.homepage.binder.hotel;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.peltebex.app.listener.OnViewClickListener;
import com.peltebex.app.view.HLTextView;
import com.peltebex.weddinglightning.R;
import com.peltebex.weddinglightning.baserooter.webview.BridgeWebViewHallActivity;
import com.peltebex.weddinglightning.homepage.bean.hotel.HotelListItem;

import library.common.ValueCallback2;
import library.util.ListUtils;
import library.view.LoadingImageView;

import me.drakeet.multitype.ItemViewBinder;

/**
 * 类描述：酒店列表适配器
 */
public class HotelListViewBinder extends ItemViewBinder<HotelListItem, HotelListViewBinder.HotelViewHolder> {

    /**
     * Receives the tapped hotel from the cover and row click handlers; it must be set before any
     * tap is handled, because the handlers call it without a null check.
     */
    private ValueCallback2<HotelListItem> listener;

    @NonNull
    @SuppressWarnings("all")
    protected HotelViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View root = inflater.inflate(R.layout.item_hotel_list, parent, false);
        return new HotelViewHolder(root);
    }

    /**
     * Returns the binder itself, so the callback can be set in the same expression that creates
     * and registers the binder.
     */
    public HotelListViewBinder setListener(ValueCallback2<HotelListItem> listener) {
        this.listener = listener;
        return this;
    }

    /**
     * 绑定酒店信息
     */
    protected void onBindViewHolder(@NonNull HotelViewHolder holder, @NonNull HotelListItem hotel) {
        // 加载图片
        holder.cover.loadImageFromUrl(hotel.cover, LoadingImageView.Type.BIG);
        getPosition(holder);

        // The branch depends on whether pano_url is empty: with a URL the icon is shown and gets
        // its own click handler, so a tap on the icon opens the panorama instead of the normal
        // hotel tap.
        if (!TextUtils.isEmpty(hotel.pano_url)) {
            holder.panoIcon.setVisibility(View.VISIBLE);
            holder.panoIcon.setOnClickListener(new OnViewClickListener() {
                @Override
                public void onViewClick(View view) {
                    // 点击打开360全景
                    BridgeWebViewHallActivity.launchHall(holder.itemView.getContext(), hotel.pano_url, hotel.name);
                }
            });
            holder.cover.setOnClickListener(new OnViewClickListener() {
                @Override
                public void onViewClick(View view) {
                    listener.onResult(hotel);
                }
            });
        } else {
            // Without a panorama the icon is hidden, so its old click handler from a recycled row
            // can no longer be reached.
            holder.cover.setVisibility(View.VISIBLE);
            holder.panoIcon.setVisibility(View.GONE);
            holder.cover.setOnClickListener(new OnViewClickListener() {
                @Override
                public void onViewClick(View view) {
                    listener.onResult(hotel);
                }
            });
        }


        holder.hotelName.setText(hotel.name);
        holder.district.setText(hotel.region_name);

        // Shows as many tag views as there are tags, up to three: five tags show the first three,
        // two tags show tag1 and tag2 and hide tag3.
        if (ListUtils.count(hotel.tags) >= 3) {
            holder.tag1.setText(hotel.tags.get(0));
            holder.tag2.setText(hotel.tags.get(1));
            holder.tag3.setText(hotel.tags.get(2));
            holder.tag1.setVisibility(View.VISIBLE);
            holder.tag2.setVisibility(View.VISIBLE);
            holder.tag3.setVisibility(View.VISIBLE);
        } else if (ListUtils.count(hotel.tags) == 2) {
            holder.tag1.setText(hotel.tags.get(0));
            holder.tag2.setText(hotel.tags.get(1));
            holder.tag1.setVisibility(View.VISIBLE);
            holder.tag2.setVisibility(View.VISIBLE);
            holder.tag3.setVisibility(View.GONE);
        } else if (ListUtils.count(hotel.tags) == 1) {
            holder.tag1.setText(hotel.tags.get(0));
            holder.tag1.setVisibility(View.VISIBLE);
            holder.tag2.setVisibility(View.GONE);
            holder.tag3.setVisibility(View.GONE);
        } else if (ListUtils.count(hotel.tags) == 0) {
            // With no tags all three views are hidden, so a recycled row drops tags left from a
            // previous hotel.
            holder.tag1.setVisibility(View.GONE);
            holder.tag2.setVisibility(View.GONE);
            holder.tag3.setVisibility(View.GONE);
        }
        // String concatenation turns the price into text before it is set on the view.
        holder.price.setText("" + hotel.price_min);
        // A tap on any part of the row outside the cover and icon reports the same hotel as a
        // cover tap.
        holder.itemView.setOnClickListener(new OnViewClickListener() {
            @Override
            public void onViewClick(View view) {
                listener.onResult(hotel);
            }
        });
    }

    /**
     * Looks up every child view once, when the row is created, so binds only set data on cached
     * references.
     */
    class HotelViewHolder extends RecyclerView.ViewHolder {
        public LoadingImageView cover;
        public ImageView panoIcon;
        public HLTextView district, hotelName, price, tag1, tag2, tag3;

        HotelViewHolder(View itemView) {
            super(itemView);
            cover = itemView.findViewById(R.id.iv_cover);
            panoIcon = itemView.findViewById(R.id.iv_hotel_360);
            district = itemView.findViewById(R.id.tv_hotel_district);
            hotelName = itemView.findViewById(R.id.tv_hotel_name);
            price = itemView.findViewById(R.id.tv_price);
            tag1 = itemView.findViewById(R.id.tv_style_tag1);
            tag2 = itemView.findViewById(R.id.tv_style_tag2);
            tag3 = itemView.findViewById(R.id.tv_style_tag3);
        }
    }

    /**
     * Delegates to onCreateViewHolder, returning the same holder typed as a plain
     * RecyclerView.ViewHolder.
     */
    @NonNull
    protected RecyclerView.ViewHolder b(@NonNull LayoutInflater layoutInflater, @NonNull ViewGroup viewGroup) {
        return this.onCreateViewHolder(layoutInflater, viewGroup);
    }
}
