/*
 * Models the home detail response. Its data field groups a menu header, scene entries, goods
 * plans, Q&A items and hotel cards. Scene, RealVideo and Hotel are nested value types that hold
 * most numeric values as strings, so callers must parse them before doing arithmetic or
 * comparisons.
 */
package com.peltebex.weddinglightning.homepage.bean;

import com.peltebex.weddinglightning.home.Bean.HomeAnswerBean;
import com.peltebex.weddinglightning.home.Bean.HomeTopBean;
import com.peltebex.weddinglightning.plan.bean.PlanItem;

import java.io.Serializable;
import java.util.ArrayList;

import library.base.bean.BaseHaloBean;

public class HomeDetailBean extends BaseHaloBean{
    public HomeDetailData data;

    public static class HomeDetailData implements Serializable{

        public HomeTopBean menu;
        public ArrayList<Scene> scene;
        public ArrayList<PlanItem> goods;
        public ArrayList<HomeAnswerBean> qa;//问答
        public ArrayList<Hotel> hotel;
    }

    /**
     * One scene entry, linking a goods id and its plan to a poster image and a list of scene
     * videos.
     */
    public static class Scene implements Serializable{

        public boolean autoPlay = false;//默认不自动播放
        public String id;
        public String goods_id;
        public String time;
        public String real_scene_video_poster;
        /**
         * Video variants for this scene; each RealVideo carries its own play URL, size and
         * definition.
         */
        public ArrayList<RealVideo> real_scene_video;
        /**
         * The full plan for goods_id, nested inline so no second lookup is needed to show it.
         */
        public PlanItem goods;//方案详情

    }

    /**
     * Time, size, height and width are strings, as the sample shows with a height of "720", so
     * they must be parsed before use as numbers.
     */
    public static class RealVideo implements Serializable{
            /*"play_url": "https://mp4.vjshi.com/2016-08-30/960c434f90d2df92e8b80751200acbf4.mp4-0",
            "time": "46",
            "size": "35039871",
            "height": "720",
            "width": "1280",
            "definition": "270p FLV"*/

        public String play_url;
        public String time;
        public String size;
        public String height;
        public String width;
        public String definition;

    }



    /**
     * One hotel card. price_min arrives as a decimal string like "4088.000000", and table_num as a
     * range string like "23-130". has_pano, has_vr_pro and has_floor_plan are held as ints.
     */
    public static class Hotel implements Serializable {

        /**
         "id": "1",
         "price_min": "4088.000000",
         "table_num": "23-130",
         "cate_name": "五星级",
         "has_pano": "1",
         "is_new": "1",
         "region_name": "北京",
         "reserve_num": "10"
         "is_recommend": "1",
         "has_vr_pro": "1",
         "has_floor_plan": "1",
         "tags": [
         "接待上千人",
         "花园",
         "城堡"],
         */


        public String id;
        public String name;
        public String cover;
        public String price_min;
        public String table_num;
        public String table_num_min;
        public String cate_name;
        public int has_pano;
        public String region_name;
        public String reserve_num;
        public int   has_vr_pro;
        public int   has_floor_plan;
        /**
         * Free-form labels, shown in the sample as a list of short strings.
         */
        public ArrayList<String> tags;
    }



}
