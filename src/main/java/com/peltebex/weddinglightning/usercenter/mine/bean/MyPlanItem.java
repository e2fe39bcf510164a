/*
 * Serializable holder of one plan entry's String fields and a flag.
 */
package com.peltebex.weddinglightning.usercenter.mine.bean;

import java.io.Serializable;

/**
 * 功能：我的策划item bean类
 */

public class MyPlanItem implements Serializable{
    public String id;
    public String sub_title;
    public String version;
    public String title;
    public String sell_price;
    public String thumbnails;
    /**
     * Starts true on construction, while the Wish item flags start false.
     */
    public boolean has_line = true;

}
