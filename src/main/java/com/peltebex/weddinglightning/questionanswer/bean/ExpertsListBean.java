/*
 * Wraps a page of recommended experts under data, with an int total and a list of ReferExpertBean
 * entries.
 */
package com.peltebex.weddinglightning.questionanswer.bean;

import java.io.Serializable;
import java.util.ArrayList;

import library.base.bean.BaseHaloBean;

/**
 * 提问回答专家推荐列表  实体
 */

public class ExpertsListBean extends BaseHaloBean {

    public ExpertsListData data;

    public static class ExpertsListData implements Serializable {
        public int total;
        public ArrayList<ReferExpertBean> list;
    }

}
