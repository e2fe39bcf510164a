/*
 * Wraps a list of hotel entries in one Serializable object. The constructor stores the given list
 * reference directly.
 */
package com.peltebex.weddinglightning.home.Bean;

import com.peltebex.weddinglightning.homepage.bean.HomeDetailBean;

import java.io.Serializable;
import java.util.ArrayList;

public class HomeHotelBean implements Serializable{
    public ArrayList<HomeDetailBean.Hotel> hotel;

    public HomeHotelBean(ArrayList<HomeDetailBean.Hotel> hotel) {
        this.hotel = hotel;
    }
}
