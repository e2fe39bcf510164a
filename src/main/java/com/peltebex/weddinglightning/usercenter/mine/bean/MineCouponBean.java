/*
 * Extends BaseHaloBean with a data field whose nested type holds only a list of MineCouponItem,
 * with no total.
 */
package com.peltebex.weddinglightning.usercenter.mine.bean;

import java.io.Serializable;
import java.util.ArrayList;

import library.base.bean.BaseHaloBean;

/**
 * 优惠券列表
 */

public class MineCouponBean extends BaseHaloBean {

    public MineCouponData data;

    public static class MineCouponData implements Serializable {


        public ArrayList<MineCouponItem> list;

    }

}
