/*
 * Tab tree for the hotel cover section. Each list entry is a second-level tab that holds titled
 * picture groups, and TopCoverBinder flattens every group's items into one pager list.
 */
package com.peltebex.weddinglightning.hotel.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 顶部标签
 */
public class CoverTopBean implements Serializable {
    public List<ListBean> list;

    public static class ListBean implements Serializable {
        public String title;
        public String type;
        public String version; //全景版本
        /**
         * TopCoverBinder does not read this field; it counts the group sizes itself.
         */
        public int total;      //总图片数
        public String pano_url;//全景地址
        public List<CoverBeanX> cover;

        public static class CoverBeanX implements Serializable {
            public String title;
            public List<CoverItem> cover;
        }
    }
}
