/*
 * Response envelope for plan history, grouped into titled sections of PlanDataBean entries with a
 * total count.
 */
package com.peltebex.weddinglightning.usercenter.bean;

import java.io.Serializable;
import java.util.ArrayList;

import library.base.bean.BaseHaloBean;

public class HistoryPlanBean extends BaseHaloBean {
    public HistoryPlanData data;

    public static class HistoryPlanData implements Serializable {
        public int total;
        public ArrayList<HistoryPlanDataBean> list;
    }

    public static class HistoryPlanDataBean implements Serializable {
        public String title;
        public ArrayList<PlanDataBean> data;
    }

    public static class PlanDataBean implements Serializable {
        public String id;
        public int is_favorite;
        public String date_name; //来源展会、线上
        public String cover;
        public String title;
        public String sell_price;
        public String create_time; //方案创建时间
        public ArrayList<String> tags;
        /**
         * Starts at -1, so a plan whose status is never set reads -1 rather than 0.
         */
        public int status = -1;
    }
}
