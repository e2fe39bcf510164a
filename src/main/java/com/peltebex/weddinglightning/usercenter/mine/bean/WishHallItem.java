/*
 * Serializable hall entry of String fields, if_vr included as a String, plus a nested
 * WishVrInfoData.
 */
package com.peltebex.weddinglightning.usercenter.mine.bean;

import java.io.Serializable;

/**
 * 功能：我的咨询单中婚宴item
 */

public class WishHallItem implements Serializable {
    public String id;
    public String name;
    public String hotel_name;
    public String cover;
    public String if_vr;
    public WishVrInfoData vr_info;
}
