package com.peltebex.weddinglightning.questionanswer.bean;

import library.base.bean.BaseHaloBean;

/**
 * 添加默认照片的item
 */

public class AddMoreImageBean extends BaseHaloBean {

}
