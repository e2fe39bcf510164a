/*
 * A selectable region with a hotel_region sub-list. The constructor sets only the id and the name.
 */
package com.peltebex.weddinglightning.homepage.bean;

import java.util.List;

public class ChooseRegionItem extends SelectBean {

    public String region_id ;
    public String region_name;
    public List<ChooseHotelRegionItem> hotel_region ;

    public ChooseRegionItem(String region_id, String region_name) {
        this.region_id = region_id;
        this.region_name = region_name;
    }


}
