/*
 * Wraps a HotelListItem with a selected flag, both set by the constructor; writing it through Java
 * serialization also needs the wrapped item to be serializable.
 */
package com.peltebex.weddinglightning.wedding.bean;

import com.peltebex.weddinglightning.homepage.bean.HotelListItem;

import java.io.Serializable;

/**
 * 婚礼酒店
 */

public class HotelListItemCompose implements Serializable{

    public HotelListItem listItem;
    public boolean isSelect;

    public HotelListItemCompose(HotelListItem listItem, boolean isSelect) {
        this.listItem = listItem;
        this.isSelect = isSelect;
    }
}
