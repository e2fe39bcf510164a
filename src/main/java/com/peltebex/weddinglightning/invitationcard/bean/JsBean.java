/*
 * Message exchanged with JavaScript about a page image: invitation, page and image index, local
 * path and crop box.
 */
package com.peltebex.weddinglightning.invitationcard.bean;

import java.io.Serializable;

/**
 * @Title: JsBean
 * @Description: js通信
 */
public class JsBean implements Serializable {
    public String type;
    public String invitationId;
    public String imgIndex;
    public String pageId;
    public String local_image_path;
    public String id;
    public int crop_left;
    public int crop_top;
    public int crop_width;
    public int crop_height;
    /**
     * Ratio starts as the string "1"; the four crop ints start at 0.
     */
    public String ratio = "1";
}
