/*
 * Wraps an EventListData payload of campaign entries in its data field.
 */
package com.peltebex.weddinglightning.homepage.bean;

import library.base.bean.BaseHaloBean;

/**
 * 计划列表
 */
public class EventListBean extends BaseHaloBean {
    public EventListData data;

}
