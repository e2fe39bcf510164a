/*
 * Response wrapper whose data carries a status string; DataBean is static, so it needs no
 * enclosing instance.
 */
package com.peltebex.weddinglightning.serviceorder.bean;

import java.io.Serializable;

import library.base.bean.BaseHaloBean;

/**
 * @desp : 查询支付状态
 */
public class PayStatusBean extends BaseHaloBean {
    public DataBean data;

    public static class DataBean implements Serializable {
        public String status;
    }
}
