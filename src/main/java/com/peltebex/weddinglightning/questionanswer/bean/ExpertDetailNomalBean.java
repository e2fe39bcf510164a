package com.peltebex.weddinglightning.questionanswer.bean;

import library.base.bean.BaseHaloBean;

/**
 *  专家详情 专家回答列表 item 单列布局
 */

public class ExpertDetailNomalBean extends BaseHaloBean {

}
