/*
 * Template detail response whose data is one ChooseModeBeanDataList entry.
 */
package com.peltebex.weddinglightning.invitationcard.bean;

import library.base.bean.BaseHaloBean;

/**
 * @Title: ModeDetailBean
 * @Description: 模板详情
 */
public class ModeDetailBean extends BaseHaloBean {

    public ChooseModeBeanDataList data;
}
