/*
 * Serializable row of title, subtitle and String price, with has_line and is_first defaulting to
 * false.
 */
package com.peltebex.weddinglightning.usercenter.mine.bean;

import java.io.Serializable;

/**
 * 功能：我的咨询单--item
 */

public class WishFooterItem implements Serializable {
    public String title;
    public String subtitle;
    public String price;
    public boolean has_line;
    public boolean is_first;

}
