package com.peltebex.weddinglightning.invitationcard.bean;

import java.io.Serializable;

/**
 * @Title: InvitationGuestFeastItem
 * @Description: 宾客留言
 */
public class InvitationGuestFeastItem implements Serializable {
    // 人员id
    public String id;
    // create_time    历史记录的时间
    public String create_time;
    // update_time    更新时间
    public String update_time;
    // message    留言祝贺
    public String message;
    // is_read  是否参加  1 是参加 0 否不参加
    public String is_read;
    // type  是否参加  1 是参加 2 否不参加
    public String type;
    // name  名字
    public String name;
    // phone  电话
    public String phone;
    // invite_id  邀请函id
    public String invite_id;
    // 头像
    public String avatar;
    // 参加人数
    public String number;
}
