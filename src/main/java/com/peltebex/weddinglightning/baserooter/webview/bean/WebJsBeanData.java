/*
 * Flat set of optional string fields, grouped by purpose: payment parameters first, then id, image
 * and content, then title, links, colours and other display fields. Any field left unset stays
 * null.
 */
package com.peltebex.weddinglightning.baserooter.webview.bean;

import java.io.Serializable;

public class WebJsBeanData implements Serializable {
    //支付相关的参数
    public String pay_info;

    public String charge;
    public String record_id;
    public String payment;
    public String pay_no;

    public String id;
    public String image;
    public String content;

    public String title;
    public String desc;
    public String webpageUrl;
    public String isWhite;
    public String logo;
    public String path;
    public String userName;
    public String backgroundColor;
    public String link;
}
