/*
 * Describes one hotel in a list: name, region, category, table count and minimum price as Strings,
 * along with panorama fields and tags; has_line starts true.
 */
package com.peltebex.weddinglightning.homepage.bean.hotel;

import java.io.Serializable;
import java.util.List;

public class HotelListItem implements Serializable {

    public String id;
    public String name;
    public String region_name;
    public String cate_name;
    public String table_num;
    public String price_min;
    public String price_title;
    public String cover;
    public int has_pano;
    public String pano_url;
    public String pano_src;
    public List<String> tags;
    public boolean has_line = true;
}
