/*
 * Response wrapper whose data holds the template list and its create permission.
 */
package com.peltebex.weddinglightning.invitationcard.bean;

import library.base.bean.BaseHaloBean;

/**
 * @Title: ChooseModeBean
 * @Description: 模板列表
 */
public class ChooseModeBean extends BaseHaloBean {
    public ChooseModeBeanData data;
}
