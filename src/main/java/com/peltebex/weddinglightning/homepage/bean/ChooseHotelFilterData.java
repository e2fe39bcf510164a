/*
 * Groups the hotel filter lists. Region and price use their own item types with extra fields,
 * while the remaining six lists share ChooseNormalItem.
 */
package com.peltebex.weddinglightning.homepage.bean;

import java.io.Serializable;
import java.util.List;

public class ChooseHotelFilterData implements Serializable {

    public List<ChooseRegionItem>  region;
    public List<ChooseHotelPriceItem>  price;
    public List<ChooseNormalItem>  cate;
    public List<ChooseNormalItem>  pillar;
    public List<ChooseNormalItem>  features;
    public List<ChooseNormalItem>  sort;
    public List<ChooseNormalItem>  other;
    public List<ChooseNormalItem>  table;

}
