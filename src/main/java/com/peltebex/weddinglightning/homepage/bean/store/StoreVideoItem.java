/*
 * Describes one store video with title, cover, subtitle, style, tag, type and a VideoSrc list;
 * need_auto_play starts false and nothing here sets it.
 */
package com.peltebex.weddinglightning.homepage.bean.store;

import com.peltebex.weddinglightning.video.dbhelper.bean.VideoSrc;

import java.io.Serializable;
import java.util.List;

/**
 * 实体店首页
 */
public class StoreVideoItem implements Serializable {
    public int id;
    public String title;
    public String cover;
    public String subtitle;
    public String style;
    public String tag;
    public List<VideoSrc> src;
    public String type;

    //自定义数据
    public boolean need_auto_play = false;

}
