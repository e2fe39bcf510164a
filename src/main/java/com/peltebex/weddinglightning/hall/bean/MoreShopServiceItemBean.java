/*
 * One shop service entry shown with a title, subtitle and icon.
 */
package com.peltebex.weddinglightning.hall.bean;

import java.io.Serializable;

//list
public class MoreShopServiceItemBean implements Serializable{
    public String title;
    public String subtitle;
    public String icon;
}
