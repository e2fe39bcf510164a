/*
 * Extends BaseHaloBean with a data field whose nested Serializable type pairs an int total with a
 * list of HotelListItem; data and list stay null until assigned.
 */
package com.peltebex.weddinglightning.usercenter.mine.bean;

import com.peltebex.weddinglightning.homepage.bean.hotel.HotelListItem;

import java.io.Serializable;
import java.util.ArrayList;

import library.base.bean.BaseHaloBean;

/**
 * 功能：我的酒店-浏览历史数据返回
 */

public class HistoryHotelBean extends BaseHaloBean {
    public HistoryHotelData data;


    public static class HistoryHotelData implements Serializable {
        public int total;
        public ArrayList<HotelListItem> list;
    }

}
