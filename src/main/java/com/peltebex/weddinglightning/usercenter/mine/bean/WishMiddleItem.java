/*
 * Serializable row like WishFooterItem but without the is_first flag.
 */
package com.peltebex.weddinglightning.usercenter.mine.bean;

import java.io.Serializable;

/**
 * 功能：我的策划咨询单中间区域item
 */

public class WishMiddleItem implements Serializable {
    public String title;
    public String subtitle;
    public String price;
    public boolean has_line;

}
