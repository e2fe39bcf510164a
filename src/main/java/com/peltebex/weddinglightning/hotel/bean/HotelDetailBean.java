/*
 * Response wrapper carrying one hotel's detail payload in data.
 */
package com.peltebex.weddinglightning.hotel.bean;

import library.base.bean.BaseHaloBean;

public class HotelDetailBean extends BaseHaloBean {
    public HotelDetailData data;
}
