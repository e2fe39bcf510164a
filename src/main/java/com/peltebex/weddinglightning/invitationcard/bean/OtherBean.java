/*
 * Response whose data splits CardBean entries into general and invite lists.
 */
package com.peltebex.weddinglightning.invitationcard.bean;

import java.io.Serializable;
import java.util.List;

import library.base.bean.BaseHaloBean;

/**
 * @Title: OtherBean
 * @Description: other
 */
public class OtherBean extends BaseHaloBean {
    public OtherBeanData data;
    /**
     * Non-static inner class bound to an enclosing OtherBean.
     */
    public class  OtherBeanData implements Serializable {
        public List<CardBean> general;
        public List<CardBean> invite;
    }
}
