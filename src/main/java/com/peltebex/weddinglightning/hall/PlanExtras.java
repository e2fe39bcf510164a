/*
 * String keys that name a plan's id, its type and the price shown for it, shared by code that
 * stores or reads these values.
 */
package com.peltebex.weddinglightning.hall;

public class PlanExtras {
    /**
     * 方案id
     */
    public static final String PLAN_ID = "plan_id";

    /**
     * 方案类型
     */
    public static final String PLAN_TYPE = "plan_type";

    /**
     * 展示的价格
     */
    public static final String PLAN_SHOW_PRICE = "plan_show_price";
}
