/*
 * Response wrapper whose data holds a city, its region code, a shop id and an integer is_open
 * flag.
 */
package com.peltebex.weddinglightning.homepage.bean;

import java.io.Serializable;

import library.base.bean.BaseHaloBean;

public class CityOpenBean extends BaseHaloBean {
    public CityOpenData data;


    public static class CityOpenData implements Serializable {

        public String city;
        public String region_code;
        public String shop_id;
        public int is_open;
    }
}
