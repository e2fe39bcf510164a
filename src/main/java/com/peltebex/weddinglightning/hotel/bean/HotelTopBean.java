/*
 * Carries a subset of HotelDetailData's fields under the same names, without discount, cover,
 * share, favorite, bottom images, price_title, halls, same_list, tel or card.
 */
package com.peltebex.weddinglightning.hotel.bean;

import java.io.Serializable;
import java.util.List;

public class HotelTopBean implements Serializable {

    public int id;
    public List<PhotoData> description_img_arr;
    public List<String> tags;
    public List<FacilitiesData> facilities;
    public String address;
    public String name;
    public String cate_name;
    public String desc;
    public String price_min;
    public String price_max;
    public String table_num;
    public String has_pano;
    public String pano_url;
    public String hotel_cover;
    public String lat;
    public String lng;
}
