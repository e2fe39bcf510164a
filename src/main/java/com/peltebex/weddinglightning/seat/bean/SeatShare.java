/*
 * Serializable share settings: mini-program path, user name, web page URL, title and HD image
 * data, then the H5 image, title, description and link.
 */
package com.peltebex.weddinglightning.seat.bean;

import java.io.Serializable;

public class SeatShare implements Serializable {
    public String miniapp_path;
    public String miniapp_user_name;
    public String miniapp_webpage_url;
    public String miniapp_title;
    public String miniapp_hd_image_data;
    public String h5_img;//h5 图片路径
    public String h5_title;// 分享标题
    public String h5_desc;// 分享描述
    public String h5_url;// 分享的h5连接地址

}
