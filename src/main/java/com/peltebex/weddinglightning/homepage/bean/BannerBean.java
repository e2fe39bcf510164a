/*
 * Serializable holder for a banner list and its display settings: a default image type and one
 * float margin for each side.
 */
package com.peltebex.weddinglightning.homepage.bean;

import java.io.Serializable;
import java.util.List;

import library.bean.BannerItem;
import library.view.LoadingImageView;

public class BannerBean implements Serializable {
    public List<BannerItem> banner;
    public LoadingImageView.Type default_img_type;
    public float margin_bottom;
    public float margin_top;
    public float margin_left;
    public float margin_right;
}
