/*
 * Extends BaseHaloBean with a single data field of type MyHallData.
 */
package com.peltebex.weddinglightning.usercenter.mine.bean;

import library.base.bean.BaseHaloBean;

/**
 * 功能：我的婚宴bean类
 */

public class MyHallBean extends BaseHaloBean {
    public MyHallData data;

}
