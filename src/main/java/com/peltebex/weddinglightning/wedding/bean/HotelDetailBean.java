/*
 * Reply describing one hotel in data: strings for price, address, coordinates, fees, dates and
 * table counts, plus lists of slide images, halls and menus and a share block. has_vr_pro,
 * has_pano and is_favorite are ints, while the other scalar fields are strings. Every nested type
 * except Hall implements Serializable directly; Hall extends BaseHallBean and is also the element
 * type of ComposeHallBean.data.
 */
package com.peltebex.weddinglightning.wedding.bean;

import com.peltebex.lcdiy.bean.BaseHallBean;

import java.io.Serializable;
import java.util.ArrayList;

import library.base.bean.BaseHaloBean;

/**
 * 婚礼酒店搭配婚礼厅数据
 */

public class HotelDetailBean extends BaseHaloBean {

    public HotelDetailData data;

    public static class HotelDetailData implements Serializable {
        public  String id, name, price_min, address, lng, lat, cate_name, opening_fee, service_fee, drink, wedding_room, dressing_room, start_date,table_num,table_num_min;
        public ArrayList<SlideImage> slide_images;
        public ArrayList<Hall> halls;
        public ArrayList<Menu> menus;
        public Share share;
        public int is_favorite;
        public String decoration_date,entry_fee,cover;
        public int has_vr_pro,has_pano;
        public String pano_url;

        public String speaker_device, parking_space, subway, outdoor, traffic;
    }


    public static class SlideImage implements Serializable {
        public String src, width, height, hall_name, hall_id,hotel_id,hall_table_num;
        public String hall_pillar_num;
        public String hall_area;
        public String hall_height;
        public boolean isShowPano;
    }

    /**
     * Adds a table count string and a check flag, false by default; the id and has_vr_pro that
     * WeddingComposeActivity reads are inherited from BaseHallBean.
     */
    public static class Hall extends BaseHallBean {
        public String hall_table_num;
        public boolean is_checked = false;

    }

    public static class Menu implements Serializable {
        public String id, hotel_id, name, price;
        public ArrayList<String> content;
        //是否选中
        public boolean isSelected;
    }

    public static class Share implements Serializable {
        public String url, title, content, image;
    }
}
