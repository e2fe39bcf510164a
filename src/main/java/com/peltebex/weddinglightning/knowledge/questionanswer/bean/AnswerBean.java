package com.peltebex.weddinglightning.knowledge.questionanswer.bean;

import library.base.bean.BaseHaloBean;

//答案详情界面解析实体类
public class AnswerBean extends BaseHaloBean {
}
