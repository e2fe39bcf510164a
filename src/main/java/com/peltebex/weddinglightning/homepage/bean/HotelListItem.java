/*
 * Holds one hotel card in a hotel list response. has_vr_pro and has_floor_plan are strings here,
 * unlike the int fields of the same name in HomeDetailBean.Hotel.
 */
package com.peltebex.weddinglightning.homepage.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 场地列表
 */
public class HotelListItem implements Serializable {

    public String id;
    public String name;
    public String cover;
    public String price_min;
    public String table_num;
    public String table_num_min;
    public String cate_name;
    public int has_pano;
    public String region_name;
    public String reserve_num;
    public String  has_vr_pro;
    public String has_floor_plan;
    public  List<String> tags;
    /**
     * Starts at -1 and keeps that value until some code assigns it.
     */
    public int status = -1;
}
