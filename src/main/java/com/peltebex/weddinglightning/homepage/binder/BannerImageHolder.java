/*
 * Shows one BannerItem image in a carousel page; the setters pick a bottom padding and an image
 * size type, and updateUI loads each item's src with that type.
 */
package com.peltebex.weddinglightning.homepage.binder;

import android.view.View;

import com.bigkoo.convenientbanner.holder.Holder;
import com.peltebex.weddinglightning.R;

import library.bean.BannerItem;
import library.view.LoadingImageView;

public class BannerImageHolder extends Holder<BannerItem> {

    private LoadingImageView loadingImage;
    private int padding = 0;
    private LoadingImageView.Type imageType = LoadingImageView.Type.BIG;

    public BannerImageHolder(View itemView) {
        super(itemView);
    }

    /**
     * Both setters return this, so they can be chained onto the constructor as BannerAdBinder
     * does.
     */
    public BannerImageHolder setPadding(int padding) {
        this.padding = padding;
        return this;
    }

    public BannerImageHolder setImageType(LoadingImageView.Type imageType) {
        this.imageType = imageType;
        return this;
    }

    @Override
    protected void initView(View view) {
        loadingImage = (LoadingImageView) view.findViewById(R.id.iv_loading_image);
        loadingImage.setBackgroundResource(R.color.white);
        loadingImage.setPadding(0, 0, 0, padding);
    }

    @Override
    public void updateUI(BannerItem bannerItem) {
        loadingImage.loadImageFromUrl(bannerItem.src, imageType);
    }
}
