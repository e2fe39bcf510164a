/*
 * Share response whose data gives the preview link, title, image and content text.
 */
package com.peltebex.weddinglightning.invitationcard.bean;

import java.io.Serializable;

import library.base.bean.BaseHaloBean;

/**
 * @Title: ShareCardBean
 * @Description: 分享卡片
 */
public class ShareCardBean extends BaseHaloBean {
    public ShareCardBeanData data;

    /**
     * Non-static inner class, needing an enclosing ShareCardBean.
     */
    public class ShareCardBeanData implements Serializable {
        public String preview_url;
        public String title;
        public String img;
        public String content;
    }
}
