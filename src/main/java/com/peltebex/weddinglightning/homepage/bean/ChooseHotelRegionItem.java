/*
 * One selectable area entry, built from a business_district_id, a region_id and a name, passed in
 * that order.
 */
package com.peltebex.weddinglightning.homepage.bean;

public class ChooseHotelRegionItem extends SelectBean {

    public String business_district_id;
    public String region_id;
    public String name;
    public ChooseHotelRegionItem(String business_district_id, String region_id, String name) {
        this.business_district_id = business_district_id;
        this.region_id = region_id;
        this.name = name;
    }
}
