/*
 * Data for share requests: the h5_ fields describe a web-page share and the miniapp_ fields a
 * mini-program share. ShareFunHandler copies every field into ShareData unchanged.
 */
package com.peltebex.weddinglightning.baserooter.webview.bean.fun;

import java.io.Serializable;

public class JsShareFunBean implements Serializable {
    public String h5_title;
    public String h5_desc;
    public String h5_img;
    public String h5_url;

    public String miniapp_webpage_url;
    public String miniapp_user_name;
    public String miniapp_path;
    public String miniapp_hd_image_data;
    public String miniapp_title;
}
