/*
 * Serializable record of one message entry: title, content, cover image, send time, type, link,
 * and integer width and height.
 */
package com.peltebex.weddinglightning.usercenter.bean;

import java.io.Serializable;

public class MessageTypeItem implements Serializable {
    public String id;
    public String title;
    public String content;
    public String cover;
    public String send_time;
    public String type;
    public String link;
    public int width;
    public int height;
}
