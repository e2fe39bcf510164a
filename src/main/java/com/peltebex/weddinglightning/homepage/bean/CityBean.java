/*
 * Wraps a city list response. The data field holds a CityData whose list contains CityItemBean
 * entries, each pairing a region code with a city name.
 */
package com.peltebex.weddinglightning.homepage.bean;

import java.io.Serializable;
import java.util.ArrayList;

import library.base.bean.BaseHaloBean;

public class CityBean extends BaseHaloBean{

    public  CityData data;


    public static class CityData implements Serializable {
        public ArrayList<CityItemBean> list;
    }

    public static class CityItemBean implements Serializable{
        /**
         * "region_code":"110000",
         "city":"北京市"
         */
        public String region_code;
        public String city;
    }


}
