/*
 * Wraps a list of UnResolveListBean.UnresolveData items in a Serializable object.
 */
package com.peltebex.weddinglightning.questionanswer.bean;

import com.peltebex.weddinglightning.home.Bean.UnResolveListBean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 答案卡片实体类
 */

public class AnswerCardListBean implements Serializable{
    public ArrayList<UnResolveListBean.UnresolveData> unResolveData;

    /**
     * Keeps the given list reference itself, not a copy, so later changes to that list show here;
     * a null argument leaves the field null.
     */
    public AnswerCardListBean(ArrayList<UnResolveListBean.UnresolveData> unResolveData) {
        this.unResolveData = unResolveData;
    }

}
