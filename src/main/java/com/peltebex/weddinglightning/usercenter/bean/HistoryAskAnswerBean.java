/*
 * Response envelope for browsing history of answers. It is grouped into sections, each with a
 * heading title and its own list of HomeAnswerBean items.
 */
package com.peltebex.weddinglightning.usercenter.bean;

import com.peltebex.weddinglightning.knowledge.questionanswer.bean.HomeAnswerBean;

import java.io.Serializable;
import java.util.ArrayList;

import library.base.bean.BaseHaloBean;

public class HistoryAskAnswerBean extends BaseHaloBean {
    public HistoryAskAnswerData data;

    public static class HistoryAskAnswerData implements Serializable {
        public int total;
        public ArrayList<HistoryAskAnswer> list;
    }

    public static class HistoryAskAnswer implements Serializable {
        public String title;
        public ArrayList<HomeAnswerBean> data;
    }
}
