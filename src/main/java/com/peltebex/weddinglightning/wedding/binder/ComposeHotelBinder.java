/*
 * Renders one hotel row in the wedding compose list and turns a tap into a hotel choice.
 * onCreateViewHolder inflates a row per holder, and onBindViewHolder fills its cover, name, region
 * with capacity, and price. The click reports the hotel id to the ComposeCallback under the hotel
 * step's tag.
 */
package com.peltebex.weddinglightning.wedding.binder;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.peltebex.app.listener.OnSingleClickListener;
import com.peltebex.weddinglightning.R;
import com.peltebex.weddinglightning.homepage.bean.hotel.HotelListItem;
import com.peltebex.weddinglightning.wedding.ComposeCallback;
import com.peltebex.weddinglightning.wedding.WeddingComposeActivity;

import library.view.LoadingImageView;

import me.drakeet.multitype.ItemViewBinder;

/**
 * 婚礼自由搭配 酒店 item，点击选择该酒店
 */
public class ComposeHotelBinder extends ItemViewBinder<HotelListItem, ComposeHotelBinder.HotelHolder> {

    /**
     * The host page that receives the chosen hotel; it must be non-null before any row is tapped.
     */
    private ComposeCallback callback;

    public ComposeHotelBinder(ComposeCallback callback) {
        this.callback = callback;
    }

    @NonNull
    @Override
    protected HotelHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        return new HotelHolder(inflater.inflate(R.layout.item_compose_hotel, parent, false));
    }

    @Override
    protected void onBindViewHolder(@NonNull HotelHolder holder, @NonNull final HotelListItem item) {
        holder.coverImage.loadImageFromUrl(item.cover, LoadingImageView.Type.SMALL);
        holder.nameText.setText(item.name);
        // Two spaces separate region from capacity, so a table_num of 30 ends the line with
        // "最大30桌".
        holder.infoText.setText(item.region_name + "  最大" + item.table_num + "桌");
        // price_min and price_title are concatenated as they are, with no space or formatting
        // between them.
        holder.priceText.setText(item.price_min + item.price_title);
        // The listener is set again on every bind because holders are recycled; the final item it
        // captures is the row's current item, not the first one it showed.
        holder.itemView.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                // The tag tells the host which step this choice completes.
                callback.onHotelSelected(WeddingComposeActivity.TAG_HOTEL, item.id);
            }
        });
    }

    /**
     * Looks up the four views once per inflated row, so binding does no view searches.
     */
    static class HotelHolder extends RecyclerView.ViewHolder {
        private final LoadingImageView coverImage;
        private final TextView nameText;
        private final TextView infoText;
        private final TextView priceText;

        HotelHolder(View itemView) {
            super(itemView);
            coverImage = (LoadingImageView) itemView.findViewById(R.id.iv_cover);
            nameText = (TextView) itemView.findViewById(R.id.tv_name);
            infoText = (TextView) itemView.findViewById(R.id.tv_info);
            priceText = (TextView) itemView.findViewById(R.id.tv_price);
        }
    }
}
