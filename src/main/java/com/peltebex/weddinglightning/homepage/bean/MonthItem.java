/*
 * A selectable month whose value, display name and short title are separate strings, as the sample
 * shows.
 */
package com.peltebex.weddinglightning.homepage.bean;

import java.io.Serializable;

public class MonthItem extends SelectBean implements Serializable{

    /**
     "update_name":"2019年11月",
     "value":"2019-11",
     "title_name":"11"
     */
    public String update_name;
    public String value;
    public String title_name;

}
