package com.peltebex.weddinglightning.knowledge.questionanswer.bean;

import library.base.bean.BaseHaloBean;

//答案被采纳解析实体类
public class AnswerAcceptBean extends BaseHaloBean {
}
