/*
 * Image slot on a template page: source keys, local path, frame box, scale, angle and a location
 * point.
 */
package com.peltebex.weddinglightning.invitationcard.bean;

import java.io.Serializable;

/**
 * @Title: PageImage
 * @Description: 模板图片
 */
public class PageImage implements Serializable {
    public String url;
    public String org_url;
    public String org_url_key;
    public String url_key;
    public String img_format;
    public String local_image_path;
    public String frame_height;//	边框高度
    public String frame_width;//	边框宽度
    public String frame_left;//	边框左侧偏移
    public String frame_top;//	边框上侧偏移
    public String scale;//	放大倍数
    public String angle;
    public ImageLocation location;
    public boolean isLocationEnable = true;

    /**
     * Location point with x and y as strings; as a non-static inner class it needs an enclosing
     * PageImage.
     */
    public class ImageLocation implements Serializable {
        public String x;
        public String y;
    }


}
