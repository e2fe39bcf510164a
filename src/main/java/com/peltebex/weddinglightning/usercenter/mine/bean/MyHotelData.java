/*
 * Serializable wrapper around one list of HotelListItem, the item type HistoryHotelBean also uses.
 */
package com.peltebex.weddinglightning.usercenter.mine.bean;

import com.peltebex.weddinglightning.homepage.bean.hotel.HotelListItem;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 功能：我的酒店data bean类
 */

public class MyHotelData implements Serializable{

    public ArrayList<HotelListItem> list;

}
