/*
 * Describes one hotel by id, name and logo, with the HallListItem halls listed beneath it.
 */
package com.peltebex.weddinglightning.homepage.bean.home;

import java.io.Serializable;
import java.util.List;

/**
 * 首页 酒店月推荐item
 */
public class ShanIndexHotelMonthItem implements Serializable {

    public String id;
    public String name;
    public String logo;
    public List<HallListItem> hall;
}
