/*
 * Holds one album as it appears in keyword search results, with display text, counters and flags
 * mostly kept as strings, plus the album's own videos.
 */
package com.peltebex.weddinglightning.search.bean;

import com.peltebex.weddinglightning.homepage.bean.VideoBean;

import java.io.Serializable;
import java.util.ArrayList;

public class AlbumBean implements Serializable {
    public String cover;
    public String id;
    public int is_follow;
    public String is_free;
    public String subtitle;
    public String title;
    public String total_views;
    public ArrayList<VideoBean> video;
    public String video_count;
}
