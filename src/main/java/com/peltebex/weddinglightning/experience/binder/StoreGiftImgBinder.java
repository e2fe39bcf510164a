/*
 * Binds a StoreGiftImg item into an item_store_gift_img row, sizing the image view from the item's
 * width and height before loading the picture from its URL.
 */
package com.peltebex.weddinglightning.experience.binder;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.peltebex.app.util.ScreenUtil;
import com.peltebex.weddinglightning.R;
import com.peltebex.weddinglightning.experience.bean.StoreGiftBean;

import library.view.LoadingImageView;

import me.drakeet.multitype.ItemViewBinder;

/**
 * One content image of the gift page, as wide as the screen and as high as its own aspect ratio
 * gives.
 */
public class StoreGiftImgBinder extends ItemViewBinder<StoreGiftBean.StoreGiftImg, StoreGiftImgBinder.ImgHolder> {

    @NonNull
    @Override
    protected ImgHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        return new ImgHolder(inflater.inflate(R.layout.item_store_gift_img, parent, false));
    }

    @Override
    protected void onBindViewHolder(@NonNull ImgHolder holder, @NonNull StoreGiftBean.StoreGiftImg item) {
        ViewGroup.LayoutParams params = holder.image.getLayoutParams();
        // Both sizes must be positive, which also keeps the division below away from zero.
        if (item.width > 0 && item.height > 0) {
            // The height scales the screen width by the image's ratio: on a 1080-pixel screen an
            // 800×600 image gets 1080×600/800 = 810 pixels. The product is taken in int before
            // dividing.
            params.height = ScreenUtil.getScreenWidth(holder.itemView.getContext()) * item.height / item.width;
        } else {
            // Without known sizes the view wraps its content; this also resets a height left by an
            // earlier item on a recycled holder.
            params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        }
        // Setting the params back makes the view lay out again with the new height.
        holder.image.setLayoutParams(params);
        holder.image.loadImageFromUrl(item.src, LoadingImageView.Type.BIG);
    }

    static class ImgHolder extends RecyclerView.ViewHolder {
        private LoadingImageView image;

        ImgHolder(View itemView) {
            super(itemView);
            image = (LoadingImageView) itemView.findViewById(R.id.iv_img);
        }
    }
}
