/*
 * Response of a hall search under data: total and a list of HallListItem rows, the same shape
 * HallListBean uses without its package and share fields.
 */
package com.peltebex.weddinglightning.hall.bean;

import com.peltebex.weddinglightning.homepage.bean.home.HallListItem;

import java.io.Serializable;
import java.util.List;

import library.base.bean.BaseHaloBean;

/**
 * One page of halls found by a search.
 */
public class SearchHallListBean extends BaseHaloBean {
    public SearchHallListData data;

    public static class SearchHallListData implements Serializable {
        public int total;
        public List<HallListItem> list;
    }
}
