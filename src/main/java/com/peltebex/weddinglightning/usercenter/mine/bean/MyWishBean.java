/*
 * Extends BaseHaloBean with a single data field of type MyWishData.
 */
package com.peltebex.weddinglightning.usercenter.mine.bean;

import library.base.bean.BaseHaloBean;

/**
 * 功能：咨询单bean
 */

public class MyWishBean extends BaseHaloBean {
    public MyWishData data;


}
