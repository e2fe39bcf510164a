/*
 * Response wrapper whose data field carries one full OrderBean.
 */
package com.peltebex.weddinglightning.serviceorder.bean;

import library.base.bean.BaseHaloBean;

/**
 * @desp : 订单详情的数据实体
 */
public class OrderDetailBean extends BaseHaloBean {
    public OrderBean data;
}
