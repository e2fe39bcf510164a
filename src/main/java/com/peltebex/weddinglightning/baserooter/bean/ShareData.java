/*
 * Serializable holder for share content: an enable flag, H5 title, description, link and images,
 * and mini-program fields, all as public strings.
 */
package com.peltebex.weddinglightning.baserooter.bean;

import java.io.Serializable;

public class ShareData implements Serializable {
    public String share_is_able;//是否可以分享  0不可以，1可以
    public String h5_img;//分享图片
    public String h5_title;//分享标题
    public String h5_desc;//分享描述
    public String h5_url;//分享链接
    public String share_image;//分享图片
    public String miniapp_user_name;
    public String miniapp_webpage_url;
    public String miniapp_path;
    public String miniapp_title;
    public String miniapp_hd_image_data;
}
