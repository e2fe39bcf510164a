/*
 * Serializable holder of two String prices, a WishHallItem, and middle and footer sections that
 * each pair a tips String with items.
 */
package com.peltebex.weddinglightning.usercenter.mine.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 功能：我的咨询单item
 */

public class MyWishItem implements Serializable{

    public String total_price;
    public String sale_price;
    public WishHallItem hall;
    public MiddleBean middle;
    public FooterBean footer;

    /**
     * Non-static inner class: each instance needs an enclosing MyWishItem.
     */
    public class MiddleBean implements Serializable{
        public String first_tips;
        public List<WishMiddleItem> list;
    }

    public class FooterBean implements Serializable{
        public String first_tips;
        public List<WishFooterItem> list;
    }
}
