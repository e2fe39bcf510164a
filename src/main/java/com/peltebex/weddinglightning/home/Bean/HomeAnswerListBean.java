/*
 * Wraps an answer list in the shared base response type: data holds a total count and the entries
 * of the current result.
 */
package com.peltebex.weddinglightning.home.Bean;

import java.io.Serializable;
import java.util.ArrayList;

import library.base.bean.BaseHaloBean;

public class HomeAnswerListBean extends BaseHaloBean {

    public HomeAnswerData data;

    public static class HomeAnswerData implements Serializable {
        public int total;
        public ArrayList<HomeAnswerBean> list;
    }
}
