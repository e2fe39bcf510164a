/*
 * Wraps a ChooseFilterData payload in its data field.
 */
package com.peltebex.weddinglightning.homepage.bean;

import library.base.bean.BaseHaloBean;

/**
 * 筛选
 */
public class ChooseFilterBean extends BaseHaloBean {
    public ChooseFilterData data ;

}
