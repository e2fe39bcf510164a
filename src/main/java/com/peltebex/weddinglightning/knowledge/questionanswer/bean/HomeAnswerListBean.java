/*
 * Response for one page of the home question list. The fragment compares data.total against the
 * items shown to decide when paging ends.
 */
package com.peltebex.weddinglightning.knowledge.questionanswer.bean;

import java.io.Serializable;
import java.util.ArrayList;

import library.base.bean.BaseHaloBean;

/**
 * 问答首页列表
 */

public class HomeAnswerListBean extends BaseHaloBean {
    public HomeAnswerData data;

    public static class HomeAnswerData implements Serializable {
        public int total;
        public ArrayList<HomeAnswerBean> list;
    }
}
