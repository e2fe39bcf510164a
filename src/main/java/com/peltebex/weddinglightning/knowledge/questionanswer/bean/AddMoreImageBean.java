package com.peltebex.weddinglightning.knowledge.questionanswer.bean;

import library.base.bean.BaseHaloBean;

/**
 * 添加更多图片
 */
public class AddMoreImageBean extends BaseHaloBean {
}
