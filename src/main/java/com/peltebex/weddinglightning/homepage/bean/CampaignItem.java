/*
 * Holds one campaign entry with prices, region, seat counts and its nested guest records. Prices
 * and the join and target counts are strings, while remain_num is an int.
 */
package com.peltebex.weddinglightning.homepage.bean;

import java.io.Serializable;
import java.util.List;

public class CampaignItem implements Serializable {
    public String id;
    public String title;
    public String cover_img;
    public String price;  // 报名价
    public String vip_price;  //会员价
    public List<GuestBean> guest;
    public String region_name;
    public int remain_num;      // 可报名名额
    public String start_time;
    public String is_free;           // 1 为免费
    /**
     * Client-side selection flags with false defaults; no shown code sets them.
     */
    public boolean checkable = false;
    public boolean is_selected = false;//筛选 是否选中
    public String join_num;         // 报名人数
    public String target_num;       // 目标人数

    /**
     * One guest on the campaign, with a name, an avatar and a pivot record.
     */
    public static class GuestBean implements Serializable {
        public String name;
        public String avatar;
        public PivotBean pivot;

        /**
         * Holds the act_id and guest_id pair for this guest entry.
         */
        public static class PivotBean implements Serializable {
            public String act_id;
            public String guest_id;
        }
    }
}
