/*
 * Response wrapper whose payload, a CardUserInfo with the couple's wedding details, sits in data.
 */
package com.peltebex.weddinglightning.invitationcard.bean;

import library.base.bean.BaseHaloBean;

/**
 * @Title: CardUserBean
 * @Description: 快速新建请帖
 */
public class CardUserBean extends BaseHaloBean {
    public CardUserInfo data;
}
