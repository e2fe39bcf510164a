/*
 * Serializable holder for share parameters: an image, the title, description, image and url of a
 * web page, and the fields of a mini program share.
 */
package com.peltebex.weddinglightning.basebean;

import java.io.Serializable;

/**
 * 分享的参数
 */
public class ShareData implements Serializable {
    public String share_image;
    public String h5_title;
    public String h5_desc;
    public String h5_img;
    public String h5_url;
    public String miniapp_path;
    public String miniapp_title;
    public String miniapp_user_name;
    public String miniapp_hd_image_data;
    public String miniapp_webpage_url;
}
