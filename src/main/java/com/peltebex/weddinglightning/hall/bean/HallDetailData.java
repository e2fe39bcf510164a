package com.peltebex.weddinglightning.hall.bean;

import com.peltebex.lcdiy.bean.BaseHallBean;
import com.peltebex.weddinglightning.baserooter.bean.ShareData;
import com.peltebex.weddinglightning.hotel.bean.CoverTopBean;

import java.util.List;

/**
 * Hall detail payload; table counts come as strings and must be parsed before any numeric use.
 */
public class HallDetailData extends BaseHallBean {
    public HotelData hotel;//从属酒店
    public String type;//场地类型
    public String shape;//形状
    public HousePlan house_plan;
    public List<WeddingMenuItem> menu_list;//婚礼菜单列表
    public ShareData share;//分享数据
    public List<CoverTopBean> cover;//轮播 图片列表
    public String optimal_table_num;//最优桌数
    public String cover_init;//默认封面
    public MoreShopDataBean shop;//关联的婚品商

    public String min_order_table_num;//最少预定桌数
    public String is_favorite;
}
