/*
 * Response wrapper telling whether a new card may be created.
 */
package com.peltebex.weddinglightning.invitationcard.bean;

import java.io.Serializable;

import library.base.bean.BaseHaloBean;

/**
 * @Title: CheckCreateBean
 */
public class CheckCreateBean extends BaseHaloBean {

    /**
     * ret: 逻辑结果(1=请求成功,0=请求失败), 仅验证结果
     * auth_create: 是否可以新建卡片(0=不可以,1=可以)
     */
    public CheckCreateBeanData data;

    /**
     * Both flags are strings, so a test for the allowed state must compare against the text "1",
     * not the number.
     */
    public class CheckCreateBeanData implements Serializable {
        public String auth_create;
        public String ret;

    }
}
