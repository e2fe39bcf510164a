/*
 * Describes one banquet hall of a hotel; price, table counts, pillar count, area and height are
 * all Strings, so any arithmetic needs parsing first.
 */
package com.peltebex.weddinglightning.homepage.bean.home;

import java.io.Serializable;

/**
 * 婚宴酒店
 * 宴会厅item
 */
public class HallListItem implements Serializable {

    public String id;
    public String hotel_id;
    public String name;
    public String cover;
    public String price_min;
    public String optimal_table_num;
    public String table_num;
    public int has_pano;
    public String pano_url;
    public String pano_src;
    public String pillar_num;
    public String hall_area;
    public String hall_height;
    public String shape;
    /**
     * Starts true, while every other field starts null or 0.
     */
    public boolean has_line = true;
}
