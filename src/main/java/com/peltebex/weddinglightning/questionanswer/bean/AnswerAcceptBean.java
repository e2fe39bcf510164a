/*
 * Empty subclass of BaseHaloBean that adds no fields or methods of its own.
 */
package com.peltebex.weddinglightning.questionanswer.bean;

import library.base.bean.BaseHaloBean;

public class AnswerAcceptBean extends BaseHaloBean {

}
