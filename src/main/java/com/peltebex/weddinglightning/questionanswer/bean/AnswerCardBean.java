package com.peltebex.weddinglightning.questionanswer.bean;

import library.base.bean.BaseHaloBean;

/**
 * 你的问题自定义布局  含star的answer list
 */

public class AnswerCardBean extends BaseHaloBean {

}
