/*
 * Reply carrying one hall's details in data: height, areas and table and pillar counts as strings,
 * has_vr_pro, has_pano and has_house_plan as int flags, pano links, and an attachment list. Each
 * attachment gives an image path, an original path, its hall id, a width and a height as strings,
 * plus an isShowPano flag. Both nested classes implement Serializable.
 */
package com.peltebex.weddinglightning.wedding.bean;

import java.io.Serializable;
import java.util.ArrayList;

import library.base.bean.BaseHaloBean;

/**
 * 婚礼厅bean
 */

public class HallDetailBean extends BaseHaloBean{
    public HallDetailData data;
    public static class HallDetailData implements Serializable{
        public int has_vr_pro;
        public String id;
        public String name;
        public String hotel_name;
        public String hall_height;
        public String welcome_area;
        public String dressing_area;
        public String hall_area;
        public String hall_table_num;
        public String pillar_num;

        public int has_pano;
        public int has_house_plan;
        public String pano_house_plan;
        public String pano_url;

        public ArrayList<Attach> attach;
    }


    public static class Attach implements Serializable {
        public String file_path;
        public String file_path_original;
        public String hall_id;
        public String width;
        public String height;
        public boolean isShowPano;
    }
}
