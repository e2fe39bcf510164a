/*
 * Same shape as HotBean: a BaseHaloBean response whose data is a string list.
 */
package com.peltebex.weddinglightning.search.bean;

import java.util.ArrayList;

import library.base.bean.BaseHaloBean;

public class HotTagBean extends BaseHaloBean {
    public ArrayList<String> data;
}
