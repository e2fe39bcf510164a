/*
 * A hotel's id, name and logo together with the halls it offers.
 */
package com.peltebex.weddinglightning.hotel.bean;

import com.peltebex.weddinglightning.homepage.bean.home.HallListItem;

import java.io.Serializable;
import java.util.List;

public class HotelHallBean implements Serializable {
    public int id;
    public String name;
    public String logo;
    public List<HallListItem> hall;

}
