/*
 * Adds no fields to BaseHaloBean, so only the type itself is distinct.
 */
package com.peltebex.weddinglightning.questionanswer.bean;

import library.base.bean.BaseHaloBean;

public class QuestionDetailBlankBean extends BaseHaloBean {
}
