/*
 * Banner page holder: it finds the loading image view, paints it white with the configured bottom
 * padding, and loads each GuideItem's local drawable into it.
 */
package com.peltebex.weddinglightning.splash;

import android.view.View;

import com.bigkoo.convenientbanner.holder.Holder;
import com.peltebex.weddinglightning.R;
import com.peltebex.weddinglightning.splash.bean.GuideItem;

import library.view.LoadingImageView;

public class GuideViewHolder  extends Holder<GuideItem> {

    private LoadingImageView imageView;

    /**
     * 图片底部内边距
     */
    private int bottomPadding = 0;

    public GuideViewHolder(View itemView) {
        super(itemView);
    }

    /**
     * The padding is read only in initView, so a later change does not reach a view that is
     * already set up.
     */
    public GuideViewHolder setBottomPadding(int bottomPadding) {
        this.bottomPadding = bottomPadding;
        return this;
    }

    @Override protected void initView(View itemView) {
        imageView = (LoadingImageView) itemView.findViewById(R.id.iv_loading_image);
        imageView.setBackgroundResource(R.color.white);
        imageView.setPadding(0, 0, 0, bottomPadding);
    }

    @Override public void updateUI(GuideItem entity) {
        imageView.loadLocalImage(entity.res_id, LoadingImageView.Type.BIG);
    }
}
