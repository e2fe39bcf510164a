/*
 * Reply of the hotel hall list request; WeddingComposeActivity keeps only entries whose has_vr_pro
 * is "1".
 */
package com.peltebex.weddinglightning.wedding.bean;

import java.util.ArrayList;

import library.base.bean.BaseHaloBean;

/**
 * 通过酒店id获取婚礼厅数据
 */

public class ComposeHallBean extends BaseHaloBean {
    public ArrayList<HotelDetailBean.Hall> data;

}
