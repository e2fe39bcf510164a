package com.peltebex.weddinglightning.invitationcard.bean;

import library.base.bean.BaseHaloBean;

/**
 * @Title: FeedBackBean
 * @Description: 意见反馈
 */
public class FeedBackBean extends BaseHaloBean {
}
