/*
 * Holds a titled floor whose items are hotels, and each hotel carries its own list of halls.
 */
package com.peltebex.weddinglightning.homepage.bean.home;

import java.io.Serializable;
import java.util.List;

/**
 * 首页 酒店月bean
 */
public class ShanIndexHotelMonthBean implements Serializable {

    public String title;
    public List<ShanIndexHotelMonthItem> item;

}
