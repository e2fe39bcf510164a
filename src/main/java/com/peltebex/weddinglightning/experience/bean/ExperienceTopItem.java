/*
 * Pairs a shop record with a banner list, reusing ExperienceHomeData.ShopBean, so the two can be
 * passed around together as one serializable item.
 */
package com.peltebex.weddinglightning.experience.bean;

import java.io.Serializable;
import java.util.List;

import library.bean.BannerItem;

public class ExperienceTopItem implements Serializable{

    public ExperienceHomeData.ShopBean shop;
    public List<BannerItem> banner;

}
