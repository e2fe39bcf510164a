package com.peltebex.weddinglightning.invitationcard.bean;

import java.io.Serializable;

/**
 * @Title: InvitationGuestWishItem
 * @Description: 宾客留言
 */
public class InvitationGuestWishItem implements Serializable {
    // 人员id
    public String id;
    // create_time    历史记录的时间
    public String create_time;
    // message    留言祝贺
    public String message;
    // name    名字
    public String name;
    // avatar     头像
    public String avatar;
}
