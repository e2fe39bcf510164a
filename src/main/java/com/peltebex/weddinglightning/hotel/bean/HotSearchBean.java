/*
 * Response wrapper whose data holds the search tag strings and all_hall_num, which is kept as a
 * string.
 */
package com.peltebex.weddinglightning.hotel.bean;

import java.io.Serializable;
import java.util.ArrayList;

import library.base.bean.BaseHaloBean;

public class HotSearchBean extends BaseHaloBean {
    public HotSearchData data;

    public static class HotSearchData implements Serializable{
        public ArrayList<String> tag;
        public String all_hall_num;
    }
}
