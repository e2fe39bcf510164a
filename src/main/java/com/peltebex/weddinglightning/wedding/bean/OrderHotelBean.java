/*
 * Reply whose data holds two strings, title and remark; the nested class implements Serializable.
 */
package com.peltebex.weddinglightning.wedding.bean;

import java.io.Serializable;

import library.base.bean.BaseHaloBean;

/**
 * 预约酒店Bean
 */

public class OrderHotelBean extends BaseHaloBean {

    public OrderHotelData data;


    public static class OrderHotelData implements Serializable {
        public String title, remark;
    }
}
