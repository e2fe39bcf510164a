/*
 * User image on a card: source and key strings, placement values stored as text, a crop box and
 * optional raw bytes.
 */
package com.peltebex.weddinglightning.invitationcard.bean;

import java.io.Serializable;

/**
 * @Description: 用户图片组
 */
public class CardImage implements Serializable {

    public String id;
    public String img_format;
    public String local_image_path;
    public String type;
    public String ratio;
    public String width;
    public String height;
    public String top, left;
    public String location_x;
    public String location_y;
    public String scale;
    public String org_url;
    public String org_url_key;
    public String url;
    public String url_key;
    /**
     * Starts true, so each new image allows range adjustment until a caller clears it.
     */
    public boolean isLocationEnable = true;//是否可以调整范围
    public int crop_top, crop_left, crop_width, crop_height;
    public byte[] bytes;


}
