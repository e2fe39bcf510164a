/*
 * Wedding details for one invitation, linked by invitation_id: names, times, addresses,
 * coordinates and a place id, all stored as strings.
 */
package com.peltebex.weddinglightning.invitationcard.bean;

import java.io.Serializable;

/**
 * @Title: CardUserInfo
 * @Description: 请帖user_info
 */
public class CardUserInfo implements Serializable {
    public String id;
    public String uid;//	用户ID
    public String invitation_id;//请帖id
    public String groom_name;//新郎对外显示名
    public String bride_name;//新娘对外显示名
    public String wedding_time;//婚礼时间
    public String wedding_address;//婚礼地址
    public String hotel_address;//酒店地址
    public String feast_address;//宴会厅地址
    public String home_wedding_time;//宴会时间
    public String address_detail;//详细地址
    /**
     * Latitude and longitude are kept as strings, so callers must parse them before any numeric
     * use.
     */
    public String lat;//	纬度
    public String lng;//经度
    public String old_date;//度历日期 如 2月1日
    public String poiid;//地点id

    /**
     * Accessors exist only for the groom name, bride name, wedding time and wedding address; every
     * other field is read and written directly.
     */
    public String getGroom_name() {
        return groom_name;
    }

    public void setGroom_name(String groom_name) {
        this.groom_name = groom_name;
    }

    public String getBride_name() {
        return bride_name;
    }

    public void setBride_name(String bride_name) {
        this.bride_name = bride_name;
    }

    public String getWedding_time() {
        return wedding_time;
    }

    public void setWedding_time(String wedding_time) {
        this.wedding_time = wedding_time;
    }

    public String getWedding_address() {
        return wedding_address;
    }

    public void setWedding_address(String wedding_address) {
        this.wedding_address = wedding_address;
    }
}
