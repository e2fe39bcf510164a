/*
 * Describes one venue offer, tying a hall and a hotel, each by id and name, to a menu and a goods
 * entry; every value is a String, numbers and prices included, so parse before computing.
 */
package com.peltebex.weddinglightning.homepage.bean.home;

import java.io.Serializable;

/**
 * 首页 自助婚礼会场item
 */
public class ShanIndexHotelWeddingItem implements Serializable {

    public String id;
    public String title;
    public String style;
    public String remark;
    public String cover;
    public String hall_id;
    public String hall_name;
    public String menu_cate;
    public String num;
    public String table_num;
    public String menu_id;
    public String amount;
    public String hotel_id;
    public String hotel_name;
    public String goods_id;
    public String goods_price;
    public String goods_type;
}
