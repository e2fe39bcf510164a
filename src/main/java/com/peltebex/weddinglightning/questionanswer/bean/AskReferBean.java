/*
 * Wraps a page of suggested questions under data, with total as an int and the items as
 * AskItemBean entries.
 */
package com.peltebex.weddinglightning.questionanswer.bean;

import java.io.Serializable;
import java.util.ArrayList;

import library.base.bean.BaseHaloBean;

/**
 * 提问时 推荐 实体类
 */

public class AskReferBean extends BaseHaloBean {
    public AskReferData data;

    public static class AskReferData implements Serializable {
        public int total;
        public ArrayList<AskItemBean> list;
    }
}
