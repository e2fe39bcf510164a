/*
 * Invitation completion response: data pairs the couple's CardUserInfo with the invitation's
 * MyCardBeanDataList.
 */
package com.peltebex.weddinglightning.invitationcard.bean;

import java.io.Serializable;

import library.base.bean.BaseHaloBean;

/**
 * @Title: WeddingCardBean
 * @Description: 完善请帖
 */
public class WeddingCardBean extends BaseHaloBean {
    public WeddingCardBeanData data;

    /**
     * Non-static inner class needing an enclosing WeddingCardBean.
     */
    public class WeddingCardBeanData implements Serializable {
        public CardUserInfo user_info;
        public MyCardBeanDataList invite_info;
    }
}
