/*
 * Renders one banquet hall row in a multitype list. onCreateViewHolder inflates item_hotel_hall
 * through newViewHolder, which wraps it in a HallViewHolder that finds each child view once.
 * onBindViewHolder casts the raw holder and item to HallViewHolder and HallListItem and passes
 * them to bind, which fills the texts and sets the click handlers. Tapping the 360 icon or the
 * cover opens the hall's panorama URL in a web view, and tapping anywhere else on the row opens
 * the hall detail screen by hall id and hotel id.
 */
package com.peltebex.weddinglightning.hotel.binder;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.peltebex.app.listener.OnViewClickListener;
import com.peltebex.app.view.HLTextView;
import com.peltebex.weddinglightning.R;
import com.peltebex.weddinglightning.baserooter.webview.BridgeWebViewHallActivity;
import com.peltebex.weddinglightning.hall.HallDetailActivity;
import com.peltebex.weddinglightning.homepage.bean.home.HallListItem;

import library.view.LoadingImageView;
import me.drakeet.multitype.ItemViewBinder;

/**
 * 详情页 宴会厅 item
 */

public class HotelHallBinder extends ItemViewBinder {

    @NonNull
    protected HotelHallBinder.HallViewHolder newViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View root = inflater.inflate(R.layout.item_hotel_hall, parent, false);

        return new HotelHallBinder.HallViewHolder(root);
    }

    /**
     * Caches the row's child views so bind does not search the view tree on every rebind;
     * RecyclerView reuses holders, so bind has to overwrite every view it uses.
     */
    static class HallViewHolder extends RecyclerView.ViewHolder {
        private LoadingImageView coverImage;
        private HLTextView nameText;
        private HLTextView tableMaxText;
        private HLTextView heightText;
        private HLTextView pillarText;
        private HLTextView tableText;
        private HLTextView areaText;
        private HLTextView shapeText;
        private HLTextView priceText;
        private ImageView panoIcon;
        private HLTextView detailText;

        HallViewHolder(View root) {
            super(root);
            this.coverImage = root.findViewById(R.id.iv_cover);
            nameText = root.findViewById(R.id.tv_hall_name);
            tableMaxText = root.findViewById(R.id.tv_hall_table_max);
            heightText = root.findViewById(R.id.tv_hall_height);
            pillarText = root.findViewById(R.id.tv_hall_pillar);
            tableText = root.findViewById(R.id.tv_hall_table);
            areaText = root.findViewById(R.id.tv_hall_area);
            shapeText = root.findViewById(R.id.tv_hall_shape);
            priceText = root.findViewById(R.id.tv_price);
            panoIcon = root.findViewById(R.id.iv_hall_360);
            detailText = root.findViewById(R.id.tv_hall_detail);
        }
    }

    /**
     * The binder is declared without type parameters, so the item arrives as Object; the cast
     * throws ClassCastException if this binder is registered for any class other than
     * HallListItem.
     */
    @Override
    protected void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, @NonNull Object item) {
        bind((HotelHallBinder.HallViewHolder) holder, (HallListItem) item);
    }

    /**
     * Each call replaces all three click listeners, so a recycled holder never keeps a handler
     * that still points at the hall it showed before.
     */
    protected void bind(@NonNull HotelHallBinder.HallViewHolder holder, @NonNull final HallListItem item) {
        holder.coverImage.loadImageFromUrl(item.cover, LoadingImageView.Type.BIG);
        holder.nameText.setText(item.name);
        // Values are joined into fixed text; with table_num 30 the label reads 最大30桌.
        holder.tableMaxText.setText("最大" + item.table_num + "桌");
        holder.heightText.setText("层高" + item.hall_height);
        holder.pillarText.setText(item.pillar_num + "立柱");
        holder.tableText.setText("最佳" + item.optimal_table_num);
        holder.areaText.setText("面积" + item.hall_area);
        holder.shapeText.setText(item.shape);
        // Appending an empty string makes the argument a String, so the CharSequence overload of
        // setText is used; an int passed alone would be taken as a string resource id.
        holder.priceText.setText(item.price_min + "");
        holder.panoIcon.setOnClickListener(new OnViewClickListener() {
            @Override
            public void onViewClick(View v) {
                BridgeWebViewHallActivity.launchHall(v.getContext(), item.pano_url, item.name);
            }
        });
        holder.coverImage.setOnClickListener(new OnViewClickListener() {
            @Override
            public void onViewClick(View v) {
                BridgeWebViewHallActivity.launchHall(v.getContext(), item.pano_url, item.name);
            }
        });
        // Taps on the icon and the cover go to their own handlers above, so only taps elsewhere on
        // the row open the detail screen.
        holder.itemView.setOnClickListener(new OnViewClickListener() {
            @Override
            public void onViewClick(View v) {
                HallDetailActivity.launch(v.getContext(), item.id, item.hotel_id);
            }
        });
    }

    @Override
    @NonNull
    protected RecyclerView.ViewHolder onCreateViewHolder(@NonNull LayoutInflater
                                                                 inflater, @NonNull ViewGroup parent) {
        return newViewHolder(inflater, parent);
    }
}
