/*
 * One wedding menu package: id, cate, name, dish sections via list, tags, table counts, gift
 * project, prices, hall id and cover. Its numbers are kept as text.
 */
package com.peltebex.weddinglightning.hall.bean;

import java.io.Serializable;
import java.util.List;

public class WeddingMenuItem implements Serializable {
    //标记套餐是否隐藏
    public boolean can_show = true;

    public String id;
    public String cate;
    public String name;//菜单名
    //菜单分类列表
    public List<MenuSecListItem> list;
    public String tags;//下-标签
    public String table_num;//内场
    public String table_count;//外场
    public String present_project;//赠送婚礼项目
    public String package_price;
    public String hall_id;
    public String min_order_table_num;//最少预定桌数
    public String service_fee;//服务费
    public String cover;//略缩图

}
