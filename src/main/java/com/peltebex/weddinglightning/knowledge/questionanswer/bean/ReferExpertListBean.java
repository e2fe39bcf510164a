/*
 * Recommendation response whose data holds experts and a deal list. The fragment draws the bean as
 * one item and wraps deal in an AnswerCardListBean card.
 */
package com.peltebex.weddinglightning.knowledge.questionanswer.bean;

import java.io.Serializable;
import java.util.ArrayList;

import library.base.bean.BaseHaloBean;

/**
 * 推荐专家达人列表
 */

public class ReferExpertListBean extends BaseHaloBean{

    public ReferExpertData data;

    public static class ReferExpertData implements Serializable{
        public ArrayList<ReferExpertBean> expert;
        public ArrayList<UnResolveListBean.UnresolveData> deal;
    }
}
