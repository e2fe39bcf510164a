/*
 * Bean whose data pairs an int total with ReferExpertBean entries, the same entry type the
 * recommendation list uses.
 */
package com.peltebex.weddinglightning.knowledge.questionanswer.bean;

import java.io.Serializable;
import java.util.ArrayList;

import library.base.bean.BaseHaloBean;

//专家达人列表
public class ExpertsListBean extends BaseHaloBean{
    public ExpertsListData data;
    public static class ExpertsListData implements Serializable{
        public int total;
        public ArrayList<ReferExpertBean> list;
    }
}
