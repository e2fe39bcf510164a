/*
 * One calendar day entry made entirely of string fields: date, label, names, lunar month and day,
 * intro and weekday.
 */
package com.peltebex.weddinglightning.knowledge.weddingtool.bean;

import java.io.Serializable;

public class LuckCalendarItem implements Serializable {
    public String date;
    public String label;
    public String date_name;
    public String ganzhi_year;
    public String intro;
    public String lunar_month;
    public String lunar_day;
    public String week_name;
}
