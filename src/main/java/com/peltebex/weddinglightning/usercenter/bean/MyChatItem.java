/*
 * Chat session entry, as sent by the server, that can turn itself into the generic message-centre
 * row type.
 */
package com.peltebex.weddinglightning.usercenter.bean;

import java.io.Serializable;

/**
 * 描述：拼接在MyMessageBean中
 */
public class MyChatItem implements Serializable {
    public String avatar;
    public String title;
    public String agent_name;
    public String agent_im_id;
    public String group_id;
    public String agent_id;
    public String phone;
    public int total_unread;
    public String lasted_at;

    /**
     * Returns a new MyMessageItem with type fixed to "chat". agent_name becomes the title, the
     * chat title becomes sub_title, avatar becomes icon and lasted_at becomes send_time.
     * agent_im_id and phone are not copied, and has_line keeps its default of true.
     */
    public MyMessageItem getMyMessageItem(){
        MyMessageItem messageItem=new MyMessageItem();
        messageItem.icon = this.avatar;
        messageItem.title = this.agent_name;
        messageItem.sub_title = this.title;
        messageItem.type = "chat";
        messageItem.unread = this.total_unread;
        messageItem.send_time = this.lasted_at;
        messageItem.group_id = this.group_id;
        messageItem.agent_id = this.agent_id;
        return messageItem;
    }
}
