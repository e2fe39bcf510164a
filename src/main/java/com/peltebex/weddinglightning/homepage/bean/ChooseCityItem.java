/*
 * Serializable record for one shop entry, holding its address, ids, city, image and region code,
 * plus a flag marking whether it is selected.
 */
package com.peltebex.weddinglightning.homepage.bean;

import java.io.Serializable;

public class ChooseCityItem implements Serializable {
    public String address;
    public String shop_id;
    public String city_image;
    public String name;
    public String city;
    public String region_code;
    public boolean is_selected;
}
