/*
 * Binds one slide of the hotel detail carousel. initView finds the two views once, then each
 * updateUI call loads the slide's image at the large size and shows the panorama badge only when
 * the slide is flagged for it.
 */
package com.peltebex.weddinglightning.view;

import android.view.View;
import android.widget.ImageView;

import com.bigkoo.convenientbanner.holder.Holder;
import com.peltebex.weddinglightning.R;
import com.peltebex.weddinglightning.wedding.bean.HotelDetailBean;

import library.view.LoadingImageView;

/**
 * 酒店详情轮播图：一张图片，封面带全景时显示全景标记
 */
public class HotelBannerHolder extends Holder<HotelDetailBean.SlideImage> {

    private LoadingImageView imageView;
    private ImageView panoView;

    public HotelBannerHolder(View itemView) {
        super(itemView);
    }

    @Override
    protected void initView(View itemView) {
        imageView = (LoadingImageView) itemView.findViewById(R.id.iv_loading_image);
        panoView = (ImageView) itemView.findViewById(R.id.iv_pano);
    }

    @Override
    public void updateUI(HotelDetailBean.SlideImage image) {
        imageView.loadImageFromUrl(image.src, LoadingImageView.Type.BIG);
        // GONE, not INVISIBLE, so a slide without a panorama keeps no space for the badge.
        panoView.setVisibility(image.isShowPano ? View.VISIBLE : View.GONE);
    }
}
