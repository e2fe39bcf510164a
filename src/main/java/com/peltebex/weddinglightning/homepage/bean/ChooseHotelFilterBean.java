/*
 * Wraps a ChooseHotelFilterData payload in its data field.
 */
package com.peltebex.weddinglightning.homepage.bean;

import library.base.bean.BaseHaloBean;

/**
 * 场地筛选列表
 */
public class ChooseHotelFilterBean extends BaseHaloBean {
    public ChooseHotelFilterData data ;
}
