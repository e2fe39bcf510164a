/*
 * Wraps a HotelListData payload in its data field.
 */
package com.peltebex.weddinglightning.homepage.bean;

import library.base.bean.BaseHaloBean;

public class HotelListBean extends BaseHaloBean {
    public HotelListData data ;
}
