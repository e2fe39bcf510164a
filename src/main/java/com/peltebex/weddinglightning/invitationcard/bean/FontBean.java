/*
 * Response wrapper whose data carries a FontBeanData font list.
 */
package com.peltebex.weddinglightning.invitationcard.bean;

import library.base.bean.BaseHaloBean;

/**
 * @Title: FontBean
 * @Description: 字体列表
 */
public class FontBean extends BaseHaloBean {
    public FontBeanData data;
}
