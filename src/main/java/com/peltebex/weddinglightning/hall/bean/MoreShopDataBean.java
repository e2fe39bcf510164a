/*
 * Linked shop card data: name, cover, contact phone, address and hours, a city image, region code,
 * and a list of service entries, each with a title, subtitle and icon.
 */
package com.peltebex.weddinglightning.hall.bean;

import java.io.Serializable;
import java.util.List;

public class MoreShopDataBean implements Serializable {
    public int id;
    public String name;
    public String cover;
    public String phone;//预约电话
    public String address;//地址
    public String business_hours;//营业时间
    public String address_tips;
    public List<MoreShopServiceItemBean> list;
    public String city_image_big;
    public int region_code;//shop所在城市region_code

}
