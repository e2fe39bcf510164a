/*
 * Message-centre payload: read and unread counters that start at 0, the message rows, and chat
 * entries kept in a separate list until they are converted to rows.
 */
package com.peltebex.weddinglightning.usercenter.bean;

import java.io.Serializable;
import java.util.List;

public class MyMessageData implements Serializable {
    public int all_read = 0;
    public int total_unread = 0;
    public List<MyMessageItem> list;
    public List<MyChatItem> chat_list;
}
