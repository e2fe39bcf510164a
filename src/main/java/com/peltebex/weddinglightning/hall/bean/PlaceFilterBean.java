package com.peltebex.weddinglightning.hall.bean;

import java.util.List;

import library.base.bean.BaseHaloBean;

/**
 * The hall list's filters: entry 0 holds the hall types with their hotels, entry 1 the sort
 * options.
 */
public class PlaceFilterBean extends BaseHaloBean {
    public List<PlaceFilterData> data;
}
