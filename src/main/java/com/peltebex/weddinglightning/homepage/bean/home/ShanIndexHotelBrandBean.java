/*
 * Holds the hotel brand floor: a title and a list of BrandItem entries, each carrying its own
 * hotels.
 */
package com.peltebex.weddinglightning.homepage.bean.home;

import java.io.Serializable;
import java.util.List;

/**
 * 首页 酒店品牌bean
 */
public class ShanIndexHotelBrandBean implements Serializable {

    public String title;
    public List<BrandItem> item;

}
