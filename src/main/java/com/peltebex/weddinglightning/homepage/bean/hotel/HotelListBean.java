/*
 * Wraps a hotel list response, adding a HotelListData payload to the BaseHaloBean fields.
 */
package com.peltebex.weddinglightning.homepage.bean.hotel;

import library.base.bean.BaseHaloBean;

/**
 *婚宴酒店
 */
public class HotelListBean extends BaseHaloBean {

    public HotelListData data;

}
