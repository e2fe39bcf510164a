/*
 * A BaseHaloBean response whose data field is a plain list of strings.
 */
package com.peltebex.weddinglightning.search.bean;

import java.util.ArrayList;

import library.base.bean.BaseHaloBean;

public class HotBean extends BaseHaloBean {
    public ArrayList<String> data;
}
