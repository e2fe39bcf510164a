package com.peltebex.weddinglightning.invitationcard.bean;

import java.io.Serializable;

import library.base.bean.BaseHaloBean;

/**
 * @Title: SaveCardBean
 * @Description: 使用此模板
 */
public class SaveCardBean extends BaseHaloBean {
    public SaveCardBeanData data;

    /**
     * Non-static inner class; is_create is a string flag, so compare it with "1".
     */
    public class SaveCardBeanData implements Serializable {
        public String is_create;//	是否是第一次创建（1 是, 0 否）
        public String invitation_id;//		请帖id
    }
}
