package com.peltebex.weddinglightning.video.dbhelper.bean;

import java.io.Serializable;

/**
 * One source of a video as the API lists it: its definition, address and size in pixels.
 */
public class VideoSrc implements Serializable {
    public String definition;
    public String play_url;
    public int width;
    public int height;
}
