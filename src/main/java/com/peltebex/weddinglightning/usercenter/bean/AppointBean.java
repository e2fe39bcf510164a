/*
 * Response envelope whose data holds a total count and a list of AppointItem entries with place
 * details, coordinates, contact and status.
 */
package com.peltebex.weddinglightning.usercenter.bean;

import java.io.Serializable;
import java.util.ArrayList;

import library.base.bean.BaseHaloBean;

public class AppointBean extends BaseHaloBean {
    public RealAppointData data;

    public static class AppointItem implements Serializable {
        public String id;
        public String cover;
        public String name;
        public String price;
        public String subtitle;
        public String lat;
        public String lng;
        public String address;
        public String tel;
        public String action;
        /**
         * Starts at -1, so an item whose status is never set reads -1 rather than 0.
         */
        public int status = -1;
        public String deleted_at;
    }

    public static class RealAppointData implements Serializable {
        public int total;
        public ArrayList<AppointItem> list;
    }
}
