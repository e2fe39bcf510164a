/*
 * One day entry with date parts, lunar names and a remark as strings; only star_num is numeric, an
 * int.
 */
package com.peltebex.weddinglightning.knowledge.weddingtool.view;

import java.io.Serializable;

public class LuckItemBean implements Serializable {

    public String year;
    public String month;
    public String week;
    public int star_num;
    public String remark_num;
    public String ganzhi_year;
    public String month_chinese;
    public String day_chinese;
    public String date;
}
