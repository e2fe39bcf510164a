package com.peltebex.lcdiy.bean;

import java.io.Serializable;

/**
 * A hall as the 3D scene and the hall screens share it; counts and sizes come as strings.
 */
public class BaseHallBean implements Serializable {
    public String id;
    public String name;
    public String hotel_id;
    public String hotel_name;
    public String vr_pro_house_id;//3D 场馆id
    public String has_pano;
    public String has_vr_pro;
    public String hall_area;//面积
    public String hall_height;//层高
    public String pillar_num;//柱子数
    public String table_num;//桌数
}
