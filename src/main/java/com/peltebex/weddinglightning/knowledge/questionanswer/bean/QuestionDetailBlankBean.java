/*
 * Adds no fields to BaseHaloBean and has only an empty public constructor.
 */
package com.peltebex.weddinglightning.knowledge.questionanswer.bean;

import library.base.bean.BaseHaloBean;

/**
 * 问答详情---空白Bean
 */

public class QuestionDetailBlankBean extends BaseHaloBean{
    public QuestionDetailBlankBean() {
    }
}
