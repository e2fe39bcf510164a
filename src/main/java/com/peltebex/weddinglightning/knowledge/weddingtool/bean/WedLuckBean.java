/*
 * Groups seven string inputs: two names, two dates, a range, an action and a start date. The
 * constructor takes them in field order, so callers pass male values before female ones and range
 * before action.
 */
package com.peltebex.weddinglightning.knowledge.weddingtool.bean;

import java.io.Serializable;

public class WedLuckBean implements Serializable {

    public String male_name;
    public String female_name;
    public String male_date;
    public String female_date;
    public String range;
    public String action;
    public String start_date;

    public WedLuckBean(String male_name, String female_name, String male_date, String female_date, String range, String action, String start_date) {
        this.male_name = male_name;
        this.female_name = female_name;
        this.male_date = male_date;
        this.female_date = female_date;
        this.range = range;
        this.action = action;
        this.start_date = start_date;
    }
}
