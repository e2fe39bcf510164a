/*
 * Joins the store's top details, five named sections and a bottom banner list; three sections hold
 * image beans and two hold video beans.
 */
package com.peltebex.weddinglightning.homepage.bean.store;

import java.io.Serializable;
import java.util.List;

import library.bean.BannerItem;

/**
 * 实体店首页
 */
public class StoreData implements Serializable {

    public StoreTopData shop;
    public PositionBean position;
    public List<BannerItem> bottom;

    /**
     * A non-static inner class, so each instance holds a reference to an enclosing StoreData and
     * needs one to be created.
     */
    public class PositionBean implements Serializable {
        public StoreImageBean shan_shop_anxin;
        public StoreImageBean shan_shop_fangxin;
        public StoreVideoBean shan_shop_jiangxin;
        public StoreImageBean shan_shop_shengxin;
        public StoreVideoBean shan_shop_yongxin;
    }
}
