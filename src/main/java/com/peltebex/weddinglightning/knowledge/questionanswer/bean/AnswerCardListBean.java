/*
 * Wraps a list of unresolved-question entries so the list fragment can add the whole list as one
 * card item, drawn by AnswerCardListAdapter.
 */
package com.peltebex.weddinglightning.knowledge.questionanswer.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 专家达人卡片的列表
 */
public class AnswerCardListBean implements Serializable {
    public ArrayList<UnResolveListBean.UnresolveData> unResolveData;

    public AnswerCardListBean(ArrayList<UnResolveListBean.UnresolveData> unResolveData) {
        this.unResolveData = unResolveData;
    }
}
