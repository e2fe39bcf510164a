/*
 * Holds a list of hotels, an integer total and a list of bottom banner images.
 */
package com.peltebex.weddinglightning.homepage.bean.hotel;

import java.io.Serializable;
import java.util.List;

import library.bean.BannerItem;

public class HotelListData implements Serializable {

    public List<HotelListItem> list;

    public int total;
    public List<BannerItem> bottom_img;
}
