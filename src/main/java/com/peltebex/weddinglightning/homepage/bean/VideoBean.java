/*
 * Holds one video entry with pricing, counts, guests, share text and playback sources.
 */
package com.peltebex.weddinglightning.homepage.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class VideoBean implements Serializable {

    public String id;
    public String title;
    public String cover;      //封面图
    public String cover_url;
    public String shares;
    public String views;
    public String time;
    public String market_price;
    public String cost_price;
    public String is_free;
    /**
     * is_collect and collect_count are ints, while the other counts here, such as views and
     * comment_count, are strings.
     */
    public int is_collect;
    public int collect_count;
    public String comment_count;
    public ArrayList<Guest>  guest;
    public String share_url;
    public String share_title;
    public String share_desc;
    public String video_id;
    /**
     * try_src and src are separate source lists of the same VideoTypeBean type; each entry carries
     * its own play URL and definition.
     */
    public ArrayList<VideoTypeBean> try_src;
    public ArrayList<VideoTypeBean>  src;
    public ArrayList<VideoIntroBean> intro;
    public String is_can_see ;//  0 1 是否可播放视频详情页 试看视频用
}
