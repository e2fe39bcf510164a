/*
 * One entry of a PlanDetailItem list, drawn by PlanDetailChildViewBinder: type picks the layout
 * branch, title, subtitle and remark fill the text views, and src with width and height sizes an
 * image whose tags become tappable markers.
 */
package com.peltebex.weddinglightning.plan.bean;

import java.io.Serializable;
import java.util.List;

public class PlanDetailChildItem implements Serializable {

    public String title;
    public String subtitle;
    public String remark;
    public String type;
    public String src;
    public int height;
    public int width;
    public int goods_id;
    public List<TagsBean> tags;
    /**
     * Set through setIs_last and setIs_First; the binder reads them to choose margins and whether
     * the divider line shows.
     */
    public boolean is_last;
    public boolean is_first;

    public boolean is_last() {
        return is_last;
    }

    public void setIs_last(boolean is_last) {
        this.is_last = is_last;
    }

    public boolean is_First() {
        return is_first;
    }

    public void setIs_First(boolean is_first) {
        this.is_first = is_first;
    }

    public static class TagsBean implements Serializable {

        public String title;
        public String remark;
        public String content;
        public String color;
        public String cover;
        public String cover_url;
        /**
         * Coordinates are strings; the binder parses them with BigDecimal and truncates them to
         * int.
         */
        public String x;
        public String y;

    }
}
