package com.peltebex.weddinglightning.hall.bean;

import java.io.Serializable;

/**
 * A hotel to filter the hall list by; id 0 stands for all hotels of the type.
 */
public class PlaceFilterHotelItem implements Serializable {
    public int id;
    public String name;
    public boolean is_selected;
}
