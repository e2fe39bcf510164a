/*
 * Head section of the hall detail page. Fields come in two groups: the room figures, hotel and
 * floor plan that of fills from a HallDetailData, and the v2 group below, which of leaves null.
 */
package com.peltebex.weddinglightning.hall.bean;

import java.io.Serializable;
import java.util.List;

public class HallTopBean implements Serializable {
    public String vr_pro_house_id;
    public String has_pano;//有VR看房
    public String min_order_table_num;//内场订桌下限
    public String name;//厅名
    public String optimal_table_num;//最优桌数
    public String table_num;//内场桌数
    public String shape;//形状
    public String pillar_num;//柱子数
    public String hall_height;//  层高范围
    public String hall_area;//面积
    public String cover_init;//默认封面图
    public HotelData hotel;//酒店数据
    public HousePlan house_plan;//虚拟平面图

    // 婚礼地现场v2的头部
    public String id;
    public String title;
    public String small_title;
    public String tips;
    public String price;
    public String banner;//头图
    public List<String> photos;//宴会厅图片
    public String pano_url;
    public String has_vr_pro;
    public String menus_name;
    public String hotel_id;
    public String hotel_name;
    public String hotel_description;
    public List<String> hotel_attach;//酒店图片

    /** The hall detail's head: its name, room figures, floor plan and hotel. */
    public static HallTopBean of(HallDetailData hallDetailData) {
        // A null argument throws NullPointerException on the first read.
        HallTopBean hallTopBean = new HallTopBean();
        // These six values come from fields that HallDetailData inherits from BaseHallBean.
        hallTopBean.name = hallDetailData.name;
        hallTopBean.has_pano = hallDetailData.has_pano;
        hallTopBean.hall_area = hallDetailData.hall_area;
        hallTopBean.shape = hallDetailData.shape;
        hallTopBean.table_num = hallDetailData.table_num;
        hallTopBean.optimal_table_num = hallDetailData.optimal_table_num;
        hallTopBean.pillar_num = hallDetailData.pillar_num;
        hallTopBean.hall_height = hallDetailData.hall_height;
        // hotel and house_plan are shared references, so changes made through either bean show in
        // the other.
        hallTopBean.house_plan = hallDetailData.house_plan;
        hallTopBean.hotel = hallDetailData.hotel;
        // min_order_table_num and cover_init, present on both classes, are not copied and stay
        // null.
        return hallTopBean;
    }
}
