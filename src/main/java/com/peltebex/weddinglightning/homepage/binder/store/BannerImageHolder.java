/*
 * A ConvenientBanner page holder that shows one image URL per page in a LoadingImageView on a
 * white background. Two chained setters configure it. The bottom padding is applied once, in
 * initView. The image type is read again in each updateUI call.
 */
package com.peltebex.weddinglightning.homepage.binder.store;

import android.view.View;

import com.bigkoo.convenientbanner.holder.Holder;
import com.peltebex.weddinglightning.R;

import library.view.LoadingImageView;

public class BannerImageHolder extends Holder<String> {

    private LoadingImageView image;
    private int bottomPadding = 0;
    /**
     * Defaults to the BIG image type unless setImageType changes it.
     */
    private LoadingImageView.Type imageType = LoadingImageView.Type.BIG;

    public BannerImageHolder(View itemView) {
        super(itemView);
    }

    public BannerImageHolder setBottomPadding(int bottomPadding) {
        this.bottomPadding = bottomPadding;
        return this;
    }

    public BannerImageHolder setImageType(LoadingImageView.Type imageType) {
        this.imageType = imageType;
        return this;
    }

    @Override
    protected void initView(View itemView) {
        // Finds the image view and applies the white background and the current bottomPadding
        // value. Changing bottomPadding after this runs has no effect on the view.
        image = itemView.findViewById(R.id.iv_loading_image);
        image.setBackgroundResource(R.color.white);
        image.setPadding(0, 0, 0, bottomPadding);
    }

    @Override
    public void updateUI(String url) {
        // The page's URL is passed unchanged to the loader, together with whatever image type is
        // set at that moment.
        image.loadImageFromUrl(url, imageType);
    }
}
