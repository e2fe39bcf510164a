/*
 * Card-creation response whose data gives the new card's id, preview and edit addresses and music
 * id.
 */
package com.peltebex.weddinglightning.invitationcard.bean;

import java.io.Serializable;

import library.base.bean.BaseHaloBean;

/**
 * @Title: CreateCardBean
 * @Description: 创建卡片
 */
public class CreateCardBean extends BaseHaloBean {

    public CreateCardBeanData data;

    /**
     * Non-static inner class needing an enclosing CreateCardBean.
     */
    public class CreateCardBeanData implements Serializable {
        public String preview_url;
        public String id;
        public String edit_url;
        public String music_id;
    }
}
