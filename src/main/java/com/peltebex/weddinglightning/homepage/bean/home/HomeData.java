/*
 * Splits the home page payload into five floor sections and three banner lists; each floor bean
 * pairs a title with its own item list.
 */
package com.peltebex.weddinglightning.homepage.bean.home;

import java.io.Serializable;
import java.util.List;

import library.bean.BannerItem;

/**
 * 首页数据
 * position 各楼层数据
 * ad 广告：slide 顶部轮播，body 首页中间，bottom 底部轮播
 */
public class HomeData implements Serializable {
    public PositionBean position;
    public AdBean ad;

    /**
     * A non-static inner class, so each instance holds a reference to an enclosing HomeData and
     * cannot be built without one, unlike the static AdBean.
     */
    public class PositionBean implements Serializable {

        public ShanIndexVrBean shan_index_vr;
        public ShanIndexHotelBrandBean shan_index_hotel_brand;
        public ShanIndexHotelMonthBean shan_index_hotel_month;
        public ShanIndexHotelWeddingBean shan_index_hotel_wedding;
        public ShanIndexVideoBean shan_index_video;
    }

    public static class AdBean implements Serializable {
        public List<BannerItem> slide;
        public List<BannerItem> body;
        public List<BannerItem> bottom;
    }
}
