/*
 * Reservation info response: data holds the popup title and plan remark.
 */
package com.peltebex.weddinglightning.invitationcard.bean;

import java.io.Serializable;

import library.base.bean.BaseHaloBean;

/**
 * @Title: ReserveInfoBean
 * @Description: 获取预约信息
 */
public class ReserveInfoBean extends BaseHaloBean {

    public ReserveDataBean data;

    /**
     * Static nested class, so it can be built without an enclosing ReserveInfoBean.
     */
    public static class ReserveDataBean implements Serializable {
        // 预约弹框标题
        public String title;
        // 方案说明
        public String remark;
    }
}
