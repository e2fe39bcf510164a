/*
 * Holds one QuestionListData, declared in its own file, under data.
 */
package com.peltebex.weddinglightning.questionanswer.bean;

import library.base.bean.BaseHaloBean;

public class QuestionListBean extends BaseHaloBean {

    public QuestionListData data;

}
