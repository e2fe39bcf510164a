/*
 * Store list response: data holds gift and center titles, a primary shop, other and listed shops
 * and two int totals.
 */
package com.peltebex.weddinglightning.invitationcard.bean;

import java.io.Serializable;
import java.util.List;

import library.base.bean.BaseHaloBean;

/**
 * @Title: StoreInfoBean
 * @Description: 店铺列表
 */
public class StoreInfoBean extends BaseHaloBean {

    public StoreData data;

    /**
     * Non-static inner class bound to an enclosing StoreInfoBean.
     */
    public class StoreData implements Serializable {
        public String gift_title;
        public String center_title;
        public int total;
        public ShopInfoData shop;
        public List<ShopInfoData> other;
        public int country_total;
        public List<ShopInfoData> list;
    }
}
