/*
 * Groups a brand's title, logo and integer start index with the list of BrandHotelItem hotels
 * under that brand.
 */
package com.peltebex.weddinglightning.homepage.bean.home;

import java.io.Serializable;
import java.util.List;

/**
 * 首页 酒店品牌item
 */
public class BrandItem implements Serializable {

    public String title;
    public String logo;
    public int start_index;

    public List<BrandHotelItem> hotel;
}
