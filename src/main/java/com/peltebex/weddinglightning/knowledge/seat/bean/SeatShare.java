/*
 * Serializable share configuration that pairs H5 web-share fields with a group of mini-program
 * share fields, all held as plain strings.
 */
package com.peltebex.weddinglightning.knowledge.seat.bean;

import java.io.Serializable;

public class SeatShare implements Serializable {

    public String h5_desc;
    public String h5_img;
    public String h5_title;
    public String h5_url;
    public String miniapp_title;//微信小程序标题
    public String miniapp_user_name;//小程序原始id
    public String miniapp_path;//微信小程序路径
    public String miniapp_webpage_url;//兼容其他平台url
    public String miniapp_hd_image_data;//小程序分享封面
}
