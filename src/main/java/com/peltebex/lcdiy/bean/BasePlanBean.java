package com.peltebex.lcdiy.bean;

import java.io.Serializable;

/**
 * A wedding plan (case) as the 3D scene and the hall screens share it; version names its 3D case.
 */
public class BasePlanBean implements Serializable {
    public String id;
    public String title;
    public String cover;
    public String style;
    public String version;
    public String sell_price;
    public String show_price;
    public String select_type;
    public boolean isSelected;
    public boolean is_checked;
    public String thumbnails;
    public String big_title;
    public String original_price;
}
