/*
 * One template page, usable as a ListItem, with codes, title, sort, foreground image and its text
 * and image slots.
 */
package com.peltebex.weddinglightning.invitationcard.bean;

import com.peltebex.weddinglightning.view.ListItem;

import java.io.Serializable;
import java.util.List;

/**
 * @Title: ModePages
 * @Description: 模板图片
 */
public class ModePages implements ListItem, Serializable {
    public String id;
    public String tpl_code;
    public String tpl_page_code;
    public String invitation_id;
    public String uid;
    public String page_title;
    public String sort;
    public String foreground;
    public String foreground_url;
    public String has_text;
    /**
     * img_number is an int kept apart from imgs, so it need not match imgs.size().
     */
    public int img_number;
    public List<PageText> text;
    public List<PageImage> imgs;
}
