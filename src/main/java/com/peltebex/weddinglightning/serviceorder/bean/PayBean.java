/*
 * Response wrapper whose data carries a single pay_url string inside PayBeanData.
 */
package com.peltebex.weddinglightning.serviceorder.bean;

import java.io.Serializable;

import library.base.bean.BaseHaloBean;

/**
 * @desp : 去支付的接口返回实体
 */
public class PayBean extends BaseHaloBean {

    public PayBeanData data;

    public class PayBeanData implements Serializable {
        public String pay_url;
    }

}
