/*
 * Holds the store's details: id, name, images, province, city, district, address and tips,
 * coordinates as Strings, brand story, phone and business hours.
 */
package com.peltebex.weddinglightning.homepage.bean.store;

import java.io.Serializable;
import java.util.List;

/**
 * 实体店首页
 */
public class StoreTopData implements Serializable {

    public int id;
    public String name;
    public List<String> images;
    public String province;
    public String city;
    public String district;
    public String address;
    public String address_tips;
    public String lng;
    public String lat;
    public String brand_story;
    public String phone;
    public String business_hours;

}
