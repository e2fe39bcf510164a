/*
 * Groups seventeen public String fields with no methods or checks; each stays null until assigned,
 * and isWhite is text rather than a boolean, so readers compare strings.
 */
package com.peltebex.weddinglightning.webview.bean;

import java.io.Serializable;

public class WebJsBeanData implements Serializable {
    public String backgroundColor;
    public String isWhite;
    public String id;
    public String record_id;
    public String title;
    public String userName;
    public String content;
    public String desc;
    public String link;
    public String path;
    public String image;
    public String webpageUrl;

    public String logo;

    public String pay_info;

    public String charge;
    public String payment;
    public String pay_no;

}
