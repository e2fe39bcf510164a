/*
 * Second-level cover tab: start_index is its first pager position and total is its picture count.
 */
package com.peltebex.weddinglightning.hotel.bean;

import java.io.Serializable;

public class TabItem implements Serializable{
    public boolean is_selected =  false;
    public String tab_tab_title;
    public int total;
    public int start_index;
    public String tab_tab_type;
}
