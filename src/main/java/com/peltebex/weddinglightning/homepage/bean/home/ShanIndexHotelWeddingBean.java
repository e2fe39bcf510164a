/*
 * Holds a title and the list of ShanIndexHotelWeddingItem venue entries for that floor.
 */
package com.peltebex.weddinglightning.homepage.bean.home;

import java.io.Serializable;
import java.util.List;

/**
 * 首页 自助婚礼item
 */
public class ShanIndexHotelWeddingBean implements Serializable {

    public String title;
    public List<ShanIndexHotelWeddingItem> item;

}
