/*
 * Hall detail payload in a separate shape: banner, chat card, hall figures, hotel info, goods and
 * a three-level menu tree. Unlike HallDetailData, dishes_num and type_num are ints here, and the
 * attachment lists are typed beans that carry sizes.
 */
package com.peltebex.weddinglightning.hall.bean;

import com.peltebex.lcdiy.bean.BasePlanBean;
import com.peltebex.weddinglightning.chat.bean.IMCardInfo;

import java.io.Serializable;
import java.util.List;

import library.bean.BannerItem;

public class HallDetailDataOld implements Serializable {
    public List<BannerItem> banner;
    public IMCardInfo card;
    public int dishes_num;
    public List<BasePlanBean> goods_list;
    public String hall_area;
    public List<HallAttachBean> hall_attach;
    public String hall_height;
    public String hall_id;
    public String has_pano;
    public String has_vr_pro;
    public List<HotelAttachBean> hotel_attach;
    public String hotel_description;
    public String hotel_id;
    public String hotel_name;
    public List<MenusListBean> menus_list;
    public String menus_name;
    public String optimal_table_num;
    public String pano_url;
    public String pillar_num;
    public String price;
    public String shape;
    public String small_title;
    public String table_num;
    public String tips;
    public String title;
    public int type_num;
    public String vr_pro_house_id;

    /**
     * Top level of the menu tree: a titled menu holding groups by type, and each group holds dish
     * entries.
     */
    public static class MenusListBean implements Serializable {
        public List<ListBeanX> list;
        public String title;

        public static class ListBeanX implements Serializable {
            public List<ListBean> list;
            public String type;

            /**
             * Dish entry; every field is text, ids included, unlike the int fields of
             * MenuNameListItem.
             */
            public static class ListBean implements Serializable {
                public String cate;
                public String id;
                public String menu_id;
                public String name;
                public String type;
            }
        }
    }

    /**
     * Hotel image with a normal and a large file path, plus width and height as ints.
     */
    public static class HotelAttachBean implements Serializable {
        public String file_path;
        public String file_path_big;
        public int height;
        public int hotel_id;
        public int width;
    }

    /**
     * Hall image; hall_id is text here, while HotelAttachBean's hotel_id is an int.
     */
    public static class HallAttachBean implements Serializable {
        public String file_path;
        public String hall_id;
        public int height;
        public int width;
    }
}
