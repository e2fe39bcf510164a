/*
 * Extends BaseHaloBean with a single data field of type MyHotelData.
 */
package com.peltebex.weddinglightning.usercenter.mine.bean;

import library.base.bean.BaseHaloBean;

/**
 * 功能：我的酒店bean类
 */

public class MyHotelBean extends BaseHaloBean {
    public MyHotelData data;

}
