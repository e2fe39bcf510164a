/*
 * Pairs a section title with a list of hotel entries.
 */
package com.peltebex.weddinglightning.hotel.bean;

import com.peltebex.weddinglightning.homepage.bean.hotel.HotelListItem;

import java.io.Serializable;
import java.util.List;

public class HotelOtherData implements Serializable {
    public String title;
    public List<HotelListItem> list;
}
