/*
 * Response envelope for hotel browsing history. It is grouped into titled sections, each holding a
 * list of HallListItem entries, plus an overall total.
 */
package com.peltebex.weddinglightning.usercenter.bean;

import com.peltebex.weddinglightning.homepage.bean.home.HallListItem;

import java.io.Serializable;
import java.util.ArrayList;

import library.base.bean.BaseHaloBean;

public class HistoryHotelBean extends BaseHaloBean {
    public HistoryHotelData data;

    public static class HistoryHotelData implements Serializable {
        public int total;
        public ArrayList<HistoryHotel> list;

    }

    public static class HistoryHotel implements Serializable {
        public String title;
        public ArrayList<HallListItem> data;
    }
}
