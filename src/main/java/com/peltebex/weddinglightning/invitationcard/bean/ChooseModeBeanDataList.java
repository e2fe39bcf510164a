/*
 * One template entry, usable as a ListItem, pairing its base info and user info with two page
 * lists.
 */
package com.peltebex.weddinglightning.invitationcard.bean;

import com.peltebex.weddinglightning.view.ListItem;

import java.io.Serializable;
import java.util.List;

/**
 * @Title: ChooseModeBeanDataList
 * @Description: 模板列表item
 */
public class ChooseModeBeanDataList implements ListItem, Serializable {
    public BaseInfo base_info;
    public CardUserInfo user_info;
    public List<ModePages> pages;//主体页
    public List<ModePages> other_page;//预览页
}
