/*
 * Binds a StoreGiftData item, as one row type of a multitype list, into the item_store_gift_data
 * layout. GiftHolder looks up the cover and five text views once when the row is created, and
 * onBindViewHolder fills them from the item each time a row is shown.
 */
package com.peltebex.weddinglightning.experience.binder;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.peltebex.weddinglightning.R;
import com.peltebex.weddinglightning.experience.bean.StoreGiftBean;

import library.view.LoadingImageView;

import me.drakeet.multitype.ItemViewBinder;

/**
 * The gift's summary at the head of the gift page: first slide image, name, price, tags,
 * condition and description.
 */
public class StoreGiftDataBinder extends ItemViewBinder<StoreGiftBean.StoreGiftData, StoreGiftDataBinder.GiftHolder> {

    @NonNull
    @Override
    protected GiftHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        // Not attached to parent here; the RecyclerView adds the view itself.
        return new GiftHolder(inflater.inflate(R.layout.item_store_gift_data, parent, false));
    }

    @Override
    protected void onBindViewHolder(@NonNull GiftHolder holder, @NonNull StoreGiftBean.StoreGiftData item) {
        // Only the first slide image is shown. With a null or empty list the view is set to GONE
        // so it takes no space, and it is made visible again explicitly because a recycled holder
        // may have been hidden by an earlier item.
        if (item.slide_images != null && !item.slide_images.isEmpty()) {
            holder.coverImage.setVisibility(View.VISIBLE);
            holder.coverImage.loadImageFromUrl(item.slide_images.get(0).src, LoadingImageView.Type.BIG);
        } else {
            holder.coverImage.setVisibility(View.GONE);
        }
        holder.nameText.setText(item.name);
        holder.priceText.setText(item.price);
        // Tags are joined with two spaces, so ["A","B"] shows as "A  B"; null tags set empty text
        // so a recycled row keeps no old tags.
        holder.tagsText.setText(item.tags == null ? "" : TextUtils.join("  ", item.tags));
        holder.conditionText.setText(item.condition);
        holder.descriptionText.setText(item.description);
    }

    static class GiftHolder extends RecyclerView.ViewHolder {
        private LoadingImageView coverImage;
        private TextView nameText, priceText, tagsText, conditionText, descriptionText;

        GiftHolder(View itemView) {
            super(itemView);
            coverImage = (LoadingImageView) itemView.findViewById(R.id.iv_cover);
            nameText = (TextView) itemView.findViewById(R.id.tv_name);
            priceText = (TextView) itemView.findViewById(R.id.tv_price);
            tagsText = (TextView) itemView.findViewById(R.id.tv_tags);
            conditionText = (TextView) itemView.findViewById(R.id.tv_condition);
            descriptionText = (TextView) itemView.findViewById(R.id.tv_description);
        }
    }
}
