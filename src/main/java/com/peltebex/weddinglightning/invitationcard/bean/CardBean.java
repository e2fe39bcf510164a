/*
 * Template card entry that extends BaseCardBean and serves as a ListItem.
 */
package com.peltebex.weddinglightning.invitationcard.bean;

import com.peltebex.weddinglightning.view.ListItem;

import java.util.List;

/**
 * @Title: CardBean
 * @Description: 模板
 */
public class CardBean extends BaseCardBean implements ListItem {
    public String record_id;
    public String img_number;//	图片数量
    public String position;//	卡片位置
    public String parent_id;//	上级卡片ID
    public List<CardImage> user_image;

    /**
     * The four edge distances are ints that start at 0 until a caller sets them.
     */
    public int left = 0, top = 0, right = 0, bottom = 0;//四边像素距离
}
