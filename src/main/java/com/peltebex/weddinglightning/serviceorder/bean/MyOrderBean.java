/*
 * Response wrapper whose data holds the order list in lists, one OrderBean per order.
 */
package com.peltebex.weddinglightning.serviceorder.bean;

import java.io.Serializable;
import java.util.List;

import library.base.bean.BaseHaloBean;

/**
 * @desp : 订单
 */
public class MyOrderBean extends BaseHaloBean {
    public MyOrderBeanData data;

    public class MyOrderBeanData implements Serializable {
        public List<OrderBean> lists;
    }
}
