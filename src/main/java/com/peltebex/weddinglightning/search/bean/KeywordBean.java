/*
 * Response for a keyword search, grouping matched albums, guests and videos, with each list paired
 * with its own count field.
 */
package com.peltebex.weddinglightning.search.bean;

import com.peltebex.weddinglightning.homepage.bean.Guest;
import com.peltebex.weddinglightning.homepage.bean.VideoBean;

import java.io.Serializable;
import java.util.ArrayList;

import library.base.bean.BaseHaloBean;

public class KeywordBean extends BaseHaloBean {
    public KeywordDataBean data;

    /**
     * An inner, non-static class, so each instance belongs to an enclosing KeywordBean.
     */
    public class KeywordDataBean implements Serializable {
        public ArrayList<AlbumBean> album;
        public int album_count;
        public ArrayList<Guest> guest;
        public int guest_count;
        public ArrayList<VideoBean> video;
        public int video_count;
    }
}
