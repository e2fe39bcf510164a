/*
 * Shared fields for a card item; CardBean and MyCardBeanDataList extend it, adding template
 * position, page and edit data.
 */
package com.peltebex.weddinglightning.invitationcard.bean;

import java.io.Serializable;

/**
 * @Title: BaseCardBean
 * @Description: 我的卡片item
 */
public class BaseCardBean implements Serializable {
    public String id;
    public String code;
    public String cate;
    public String title;
    public String subtitle;
    public String cover;
    public String preview_url;//预览地址
}
