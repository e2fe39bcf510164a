/*
 * A user's own card, extending BaseCardBean with edit link, music id, parent id, sort ids and
 * CardBean pages.
 */
package com.peltebex.weddinglightning.invitationcard.bean;

import java.io.Serializable;
import java.util.List;

/**
 * @Title: MyCardBeanDataList
 * @Description: 我的模板
 */
public class MyCardBeanDataList extends BaseCardBean implements Serializable {
    public String edit_url;//编辑地址
    public String music_id;//音乐id
    public String parent_id;//	上级卡片ID
    public List<String> sort_ids;
    public List<CardBean> pages;
}
