/*
 * One picture of the hotel cover pager. TopCoverBinder.bind overwrites the index fields and copies
 * pano_url, type and version from its second-level tab entry.
 */
package com.peltebex.weddinglightning.hotel.bean;

import com.peltebex.weddinglightning.video.dbhelper.bean.VideoSrc;

import java.io.Serializable;
import java.util.List;

/**
 * 轮播图地址
 */
public class CoverItem implements Serializable {
    public String src;
    public int tab_index;      //用于记录一层tabLayout索引
    public int tab_tab_index;  //用于记录二层tabLayout索引
    public int cate_index;     //分类索引
    /**
     * Position within its second-level tab, counted across all of that tab's groups and starting
     * at 0.
     */
    public int cover_index;    //轮播图索引
    public int case_title;     //案例标题

    public String pano_url;           //全景地址 没有此项,是自己的数据
    public String type;               //案例类型.pic，pic,全景
    public String version;            //全景版本
    public List<VideoSrc> video;
}
