/*
 * One guest reply, usable as a ListItem: message, attendance type, contact, party size and reply
 * and creation times.
 */
package com.peltebex.weddinglightning.invitationcard.bean;

import com.peltebex.weddinglightning.view.ListItem;

import java.io.Serializable;

public class GuestRecoverBeanDataList implements ListItem, Serializable {
    public String id;
    public String messages;//宾客留言
    public String uid;
    public String type;//是否参加
    public String phone;//电话
    public String name;
    public String number;//参加人数
    public String reply_time;//回复时间
    public String create_time;//创建时间
}
