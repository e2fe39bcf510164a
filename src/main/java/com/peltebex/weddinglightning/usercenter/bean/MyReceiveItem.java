/*
 * One received reply with sender id, content, answer and record id, plus a nested profile of the
 * sending user. Its read state is held as a string, not a boolean.
 */
package com.peltebex.weddinglightning.usercenter.bean;

import java.io.Serializable;

/**
 * 描述：我收到的回复
 */
public class MyReceiveItem implements Serializable {
    public String id;
    public String type;// 收到的消息类型
    public String send_time;
    public String sender_id;
    public String content;
    public String record_id;
    public String answer;
    public UserBean user;
    public String is_read;  // 是否已读

    public static class UserBean implements Serializable {
        public String id;
        public String username;
        public String avatar;
        public String avatar_url;
    }
}
