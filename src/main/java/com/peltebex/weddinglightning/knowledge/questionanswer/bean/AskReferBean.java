/*
 * Bean extending BaseHaloBean whose data pairs a list of AskItemBean entries with an int total
 * count.
 */
package com.peltebex.weddinglightning.knowledge.questionanswer.bean;

import java.io.Serializable;
import java.util.ArrayList;

import library.base.bean.BaseHaloBean;

/**
 * 提问参考
 */
public class AskReferBean extends BaseHaloBean{
    public AskReferData data;

    public static class AskReferData implements Serializable{
        public ArrayList<AskItemBean> list;
        public int total;
    }
}
