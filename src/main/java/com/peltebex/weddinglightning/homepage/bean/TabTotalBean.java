/*
 * Wraps a tab list response. TabDataBean is a non-static inner class, so each instance needs an
 * enclosing TabTotalBean.
 */
package com.peltebex.weddinglightning.homepage.bean;

import java.io.Serializable;
import java.util.ArrayList;

import library.base.bean.BaseHaloBean;

public class TabTotalBean extends BaseHaloBean {
    public TabDataBean data;
    public class TabDataBean implements Serializable {
//        "total": "2",
        public String total;
        public ArrayList<TabTitleBean> list;
    }
}
