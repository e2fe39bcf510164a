/*
 * Bean whose data holds a QuestionListData list of categories.
 */
package com.peltebex.weddinglightning.knowledge.questionanswer.bean;

import library.base.bean.BaseHaloBean;

/**
 * 问答列表
 */
public class QuestionListBean extends BaseHaloBean{
              public QuestionListData data;

}
