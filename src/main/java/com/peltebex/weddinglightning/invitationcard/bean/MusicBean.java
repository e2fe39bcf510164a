/*
 * Response wrapper whose data carries a MusicBeanData list.
 */
package com.peltebex.weddinglightning.invitationcard.bean;

import library.base.bean.BaseHaloBean;

/**
 * @Title: MusicBean
 * @Description: 音乐列表
 */
public class MusicBean extends BaseHaloBean {
    public MusicBeanData data;
}
