/*
 * Serializable holder of three String fields: id, name and image.
 */
package com.peltebex.weddinglightning.usercenter.mine.bean;

import java.io.Serializable;

/**
 * 优惠券列表中的item
 */

public class MineCouponItem implements Serializable {

    public String id;
    public String name;
    public String image;

}
