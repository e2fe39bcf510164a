package com.peltebex.weddinglightning.knowledge.questionanswer.bean;

import library.base.bean.BaseHaloBean;

/**
 * 提问结果
 */
public class AskResultBean extends BaseHaloBean{
}
