package com.peltebex.weddinglightning.zxing.bean;

/**
 * What an app QR code holds as JSON: the action (wed_login, link, vr_pro_detail, vr_detail) and
 * its argument.
 */
public class MipCaptureBean {
    public String wed_action;
    public String link;
    public String id;
    public String version;
    public String lg_token;
}
