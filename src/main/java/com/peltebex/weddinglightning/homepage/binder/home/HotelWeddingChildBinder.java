/*
 * Binds one wedding package card in the horizontal carousel: cover, price with a per-table suffix,
 * an optional discount label, title, hotel and hall subtitle, and a style tag. The
 * CardAdapterHelper passed to the constructor is called when each card view is created, and on
 * each bind with the card's position and the adapter's item count. Tapping a card copies the
 * item's goods, menu and table fields into a HallDetailSelectedData and opens HallDetailActivity
 * with it.
 */
package com.peltebex.weddinglightning.homepage.binder.home;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.peltebex.app.listener.OnViewClickListener;
import com.peltebex.app.speedrecyclerview.card.CardAdapterHelper;
import com.peltebex.app.view.HLTextView;
import com.peltebex.weddinglightning.R;
import com.peltebex.weddinglightning.hall.HallDetailActivity;
import com.peltebex.weddinglightning.hall.bean.HallDetailSelectedData;
import com.peltebex.weddinglightning.homepage.bean.home.ShanIndexHotelWeddingItem;

import library.common.numeric.NumberUtils;
import library.view.LoadingImageView;

public class HotelWeddingChildBinder extends me.drakeet.multitype.ItemViewBinder<ShanIndexHotelWeddingItem, HotelWeddingChildBinder.HotelWeddingChildHolder> {

    /**
     * Must be non-null, because both onCreateViewHolder and onBindViewHolder call it without a
     * check.
     */
    private CardAdapterHelper speedAdapter;

    public HotelWeddingChildBinder (CardAdapterHelper speedAdapter) {
        this.speedAdapter=speedAdapter;
    }


    @NonNull
    @Override
    protected HotelWeddingChildHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View view = inflater.inflate(R.layout.item_home_hotel_wedding_child, parent, false);

        // Receives the raw inflated view before the holder wraps it.
        speedAdapter.onCreateView(view);

        return new HotelWeddingChildHolder(view);
    }

    static class HotelWeddingChildHolder extends RecyclerView.ViewHolder {

        private LoadingImageView cover;
        private FrameLayout priceLayout;
        private HLTextView priceText;
        private HLTextView tableText;
        private HLTextView discountText;
        private HLTextView titleText;
        private HLTextView subtitleText;
        private HLTextView cateTagText;

        HotelWeddingChildHolder (View itemView) {
            super(itemView);

            cover = itemView.findViewById(R.id.iv_cover);
            priceLayout = itemView.findViewById(R.id.fl_price);
            priceText = itemView.findViewById(R.id.tv_price);
            tableText = itemView.findViewById(R.id.tv_table);
            discountText = itemView.findViewById(R.id.tv_discount);
            titleText = itemView.findViewById(R.id.tv_title);
            subtitleText = itemView.findViewById(R.id.tv_subtitle);
            cateTagText = itemView.findViewById(R.id.tv_cate_tag);

        }

    }

    @Override
    protected void onBindViewHolder(@NonNull HotelWeddingChildHolder holder, @NonNull ShanIndexHotelWeddingItem item) {

        // Re-run on every bind because a recycled card view can come back at a different position.
        // Position 0 of 5, for example, is passed as 0 and 5.
        speedAdapter.onBindView(holder.itemView, getPosition(holder), getAdapter().getItemCount());

        holder.cover.loadImageFromUrl(item.cover, LoadingImageView.Type.BIG);
        holder.priceText.setText(item.amount);
        // Example: table_num "10" parses to 10 and shows "/10桌". Any value that parses to zero or
        // less shows "/0桌" instead of the raw string.
        if (NumberUtils.parseIntOrZero(item.table_num) > 0) {
            holder.tableText.setText("/" + item.table_num + "桌");
        } else {
            holder.tableText.setText("/0桌");
        }

        // A non-empty remark switches the price background to the _1100 drawable and shows the
        // discount label. The else branch resets both, so a recycled card does not keep a previous
        // label.
        if (!TextUtils.isEmpty(item.remark)) {
            holder.priceLayout.setBackgroundResource(R.drawable.btn_b3000000_bg_c4dp_1100);
            holder.discountText.setText(item.remark);
            holder.discountText.setVisibility(View.VISIBLE);
        } else {
            holder.priceLayout.setBackgroundResource(R.drawable.btn_b3000000_bg_c4dp);
            holder.discountText.setText("");
            holder.discountText.setVisibility(View.GONE);
        }

        holder.titleText.setText(item.title);
        if (!TextUtils.isEmpty(item.hall_name)) {
            // Example: hotel "A" with hall "B" shows "A·B". Without a hall name only the hotel
            // name is shown.
            holder.subtitleText.setText(item.hotel_name + "·" + item.hall_name);
        } else {
            holder.subtitleText.setText(item.hotel_name);
        }

        holder.cateTagText.setText(item.style);

        holder.itemView.setOnClickListener(new OnViewClickListener() {
            @Override
            public void onViewClick(View v) {
                //跳转到宴会厅详情
                HallDetailSelectedData selectedData = new HallDetailSelectedData();
                selectedData.goodsSelectedId = item.goods_id;
                selectedData.goodsSelectedType = item.goods_type;
                selectedData.menuSelectedId = item.menu_id;
                selectedData.menuSelectedCate = item.menu_cate;
                selectedData.orderDesk = item.table_num;
                // Opens the hall given by hall_id, passing the card's goods, menu and table values
                // along with goods_price.
                HallDetailActivity.launchWithSelection(v.getContext(), item.hall_id, "", selectedData, item.goods_price);
            }
        });

    }
}
