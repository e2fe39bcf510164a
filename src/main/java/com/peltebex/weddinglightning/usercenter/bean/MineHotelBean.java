/*
 * Response envelope for the user's hotels: data holds a total and a list of HotelListItem entries.
 */
package com.peltebex.weddinglightning.usercenter.bean;

import com.peltebex.weddinglightning.homepage.bean.HotelListItem;

import java.io.Serializable;
import java.util.ArrayList;

import library.base.bean.BaseHaloBean;

public class MineHotelBean extends BaseHaloBean {
    public MineHotelData data;

    public static class MineHotelData implements Serializable {
        public int total;
        public ArrayList<HotelListItem> list;
    }
}
