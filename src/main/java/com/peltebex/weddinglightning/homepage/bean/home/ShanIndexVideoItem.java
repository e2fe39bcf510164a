/*
 * Describes one short video by integer id, title, cover, style, date and user name, with a list of
 * VideoSrc entries; the date is kept as a String.
 */
package com.peltebex.weddinglightning.homepage.bean.home;

import com.peltebex.weddinglightning.video.dbhelper.bean.VideoSrc;

import java.io.Serializable;
import java.util.List;

/**
 * 首页
 * 婚礼小视频item
 */
public class ShanIndexVideoItem implements Serializable {

    public int id;
    public String title;
    public String cover;
    public String style;
    public String date;
    public String username;
    public List<VideoSrc> src;

}
