/*
 * Response envelope for the user's collected plans: data holds a total and a list of CollectPlan
 * items with price, cover and tags.
 */
package com.peltebex.weddinglightning.usercenter.bean;

import java.io.Serializable;
import java.util.ArrayList;

import library.base.bean.BaseHaloBean;

public class MinePlanBean extends BaseHaloBean {

    public MinePlanData data;

    public static class MinePlanData implements Serializable {
        public int total;
        public ArrayList<CollectPlan> list;
    }

    public static class CollectPlan implements Serializable {
        public String id;
        /**
         * Starts at -1, so a plan whose status is never set reads -1 rather than 0.
         */
        public int status = -1;
        public String cover;
        public String title;
        public String sell_price;
        public ArrayList<String> tags;
    }
}
