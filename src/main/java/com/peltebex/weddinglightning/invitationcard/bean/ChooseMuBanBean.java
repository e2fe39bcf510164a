/*
 * Template-picker response: data holds a string total and CardBean entries.
 */
package com.peltebex.weddinglightning.invitationcard.bean;

import java.io.Serializable;
import java.util.List;

import library.base.bean.BaseHaloBean;

/**
 * @Title: ChooseMuBanBean
 * @Description: 选择模板
 */
public class ChooseMuBanBean extends BaseHaloBean {

    public ChooseMuBanBeanData data;

    /**
     * Non-static inner class, so an instance needs an enclosing ChooseMuBanBean.
     */
    public class ChooseMuBanBeanData implements Serializable {
        public String total;
        public List<CardBean> list;
    }
}
