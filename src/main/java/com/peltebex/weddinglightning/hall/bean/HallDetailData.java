/*
 * Hall detail payload parsed from a response. It extends BaseHallBean with the hotel, menus, cover
 * images, share data and linked shop, plus a second v2 group of fields. HallTopBean.of copies its
 * head figures from here, reading name, pano flag, area, table and pillar counts and height from
 * the inherited part. Counts such as the optimal and minimum table numbers are kept as text.
 */
package com.peltebex.weddinglightning.hall.bean;

import com.peltebex.lcdiy.bean.BaseHallBean;
import com.peltebex.weddinglightning.baserooter.bean.ShareData;
import com.peltebex.weddinglightning.hotel.bean.CoverTopBean;
import com.peltebex.weddinglightning.knowledge.questionanswer.bean.HomeAnswerBean;
import com.peltebex.weddinglightning.plan.bean.DesignTopItemBean;
import com.peltebex.weddinglightning.plan.bean.PlanDetailBean;

import java.util.List;

public class HallDetailData extends BaseHallBean {
    public HotelData hotel;//从属酒店
    public String type;//场地类型
    public String shape;//形状
    public HousePlan house_plan;
    /**
     * menu_list and menus_list both hold WeddingMenuItem lists; the latter belongs to the v2 group
     * below.
     */
    public List<WeddingMenuItem> menu_list;//婚礼菜单列表
    public ShareData share;//分享数据
    public List<CoverTopBean> cover;//轮播 图片列表
    public String optimal_table_num;//最优桌数
    public String cover_init;//默认封面
    public MoreShopDataBean shop;//关联的婚品商

    public String min_order_table_num;//最少预定桌数
    public String is_favorite;

    // 婚礼地现场v2
    public String hall_id;
    public String title;
    public String small_title;
    public String tips;
    public String price;
    public String pano_url;
    public String banner;
    public List<String> hall_attach;
    public String hotel_description;
    public List<String> hotel_attach;
    public String menus_name;
    public String type_num;
    public String dishes_num;
    public List<WeddingMenuItem> menus_list;
    public DesignTopItemBean package_setting;//套餐布置图
    public DesignTopItemBean package_advantage;//套餐优势图
    public List<HomeAnswerBean> question;
    public List<PlanDetailBean.PlanDetail> goods_list;
    public List<HallRecommendData> recomm;
}
