/*
 * Response envelope for the user's appointments: data holds a total and a list of records, each
 * linking a shop and record id to its place details in AppointData.
 */
package com.peltebex.weddinglightning.usercenter.bean;

import java.io.Serializable;
import java.util.ArrayList;

import library.base.bean.BaseHaloBean;

/**
 * 我的预约
 */

public class MineAppointBean extends BaseHaloBean {
    public MineAppointData data;

    public static class MineAppointData implements Serializable {
        public int total;
        /**
         * Inside this class, AppointBean resolves to the nested type below, not to the top-level
         * AppointBean in the same package.
         */
        public ArrayList<AppointBean> list;
    }

    public static class AppointBean implements Serializable {
        public String id;
        public AppointData data;
        public String shop_id;
        public String record_id;
        public String action;
    }

    public static class AppointData implements Serializable {

        public String id;
        public String cover;
        public String title;
        public String price;
        public String subtitle;
        public String lat;
        public String lng;
        public String address;
        public String has_floor_plan;
        /**
         * has_pano is an int while has_floor_plan and has_vr_pro are strings, so they cannot be
         * compared or checked in the same way.
         */
        public int has_pano;
        public String has_vr_pro;
        public String tel;
        public int status = -1;
    }
}
