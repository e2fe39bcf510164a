/*
 * Store details: contact, region, icon, name, cover, hours, address, id and titles, plus a list of
 * GiftInfoBean perks.
 */
package com.peltebex.weddinglightning.invitationcard.bean;

import java.io.Serializable;
import java.util.List;

/**
 * @Title: ShopInfoData
 * @Description: 店铺详情
 */
public class ShopInfoData implements Serializable {

    public String tel;
    public String distance;
    public String region_name;
    public String icon;
    public String name;
    public String cover;
    /**
     * Coordinates and distance are strings, so numeric use needs parsing.
     */
    public String lng;
    public String business_hours;
    public String lat;
    public String address;
    public String id;
    public String min;
    public String center_title;
    public List<GiftInfoBean> gifts;
}
