/*
 * Response wrapper whose data object carries three day strings, start_day, end_day and
 * calendar_end_day, all kept unparsed.
 */
package com.peltebex.weddinglightning.knowledge.weddingtool.bean;

import java.io.Serializable;

import library.base.bean.BaseHaloBean;

public class WhiteDayRangeBean extends BaseHaloBean {

    public DataBean data;

    public static class DataBean implements Serializable {

        public String start_day;
        public String end_day;
        public String calendar_end_day;
    }
}
