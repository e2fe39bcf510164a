/*
 * Extends BaseHaloBean with a single data field of type MyPlanData.
 */
package com.peltebex.weddinglightning.usercenter.mine.bean;

import library.base.bean.BaseHaloBean;

/**
 * 功能：我的策划bean类
 */

public class MyPlanBean extends BaseHaloBean {
    public MyPlanData data;

}
