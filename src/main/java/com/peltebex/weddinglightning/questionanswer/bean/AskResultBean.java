package com.peltebex.weddinglightning.questionanswer.bean;

import library.base.bean.BaseHaloBean;

/**
 * 提问提交返回结果
 */

public class AskResultBean extends BaseHaloBean {
}
