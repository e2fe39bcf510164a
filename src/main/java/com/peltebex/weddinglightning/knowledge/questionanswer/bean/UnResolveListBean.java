/*
 * Response whose data is a list of unresolved questions, each with only an id and a title. The
 * card and recommendation beans reuse UnresolveData.
 */
package com.peltebex.weddinglightning.knowledge.questionanswer.bean;

import java.io.Serializable;
import java.util.ArrayList;

import library.base.bean.BaseHaloBean;

/**
 * 未解决的问题列表
 */
public class UnResolveListBean extends BaseHaloBean {
    public ArrayList<UnresolveData> data;

    public static class UnresolveData implements Serializable{
        public String id;
        public String title;
    }
}
