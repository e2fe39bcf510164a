/*
 * One message-centre row. group_id and agent_id are filled in by MyChatItem.getMyMessageItem for
 * chat rows, and has_line starts as true.
 */
package com.peltebex.weddinglightning.usercenter.bean;

import java.io.Serializable;

public class MyMessageItem implements Serializable {
    public String title;
    public String sub_title;
    public String icon;
    public String type;
    public int unread;
    public String send_time;
    public boolean has_line = true;

    public String group_id;
    public String agent_id;


}
