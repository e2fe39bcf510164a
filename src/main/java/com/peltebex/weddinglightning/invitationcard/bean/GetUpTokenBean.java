/*
 * Response wrapper whose data carries a single upload token string.
 */
package com.peltebex.weddinglightning.invitationcard.bean;

import java.io.Serializable;

import library.base.bean.BaseHaloBean;

/**
 * @Title: GetUpTokenBean
 * @Description: 获取upToken
 */
public class GetUpTokenBean extends BaseHaloBean {

    public UpTokenInfoBean data;

    /**
     * Non-static inner class, so each instance belongs to an enclosing GetUpTokenBean.
     */
    public class UpTokenInfoBean implements Serializable {
        public String token;


    }
}
