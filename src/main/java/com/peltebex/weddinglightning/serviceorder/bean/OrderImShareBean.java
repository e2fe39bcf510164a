/*
 * Holds the share title, description, url, price and image for an order's im_share, all kept as
 * strings.
 */
package com.peltebex.weddinglightning.serviceorder.bean;

import java.io.Serializable;

/**
 * @desp : 订单分享的数据实体
 */
public class OrderImShareBean implements Serializable {
    public String share_title;
    public String share_desc;
    public String share_url;
    public String share_price;
    public String share_img;
}
