package com.peltebex.weddinglightning.video.dbhelper.bean;

import java.io.Serializable;

/**
 * One source of a video: its definition label, play address and size.
 */
public class VideoSrc implements Serializable {
    public String definition;
    public String play_url;
    public int width;
    public int height;
}
