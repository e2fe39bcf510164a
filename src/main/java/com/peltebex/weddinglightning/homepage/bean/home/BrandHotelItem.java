/*
 * Holds one branded banquet hotel entry: id, name, cover, region, an integer price, tips, tags and
 * two integer indexes.
 */
package com.peltebex.weddinglightning.homepage.bean.home;

import java.io.Serializable;
import java.util.List;

/**
 * 婚宴酒店
 * 品牌婚宴item
 */
public class BrandHotelItem implements Serializable {

    public String id;
    public String name;
    public String cover;
    public String region_name;
    public int price;
    public String tips;
    public int tab_index;
    public int index;
    public List<String> tags;
}
