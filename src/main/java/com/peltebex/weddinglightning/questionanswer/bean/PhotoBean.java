package com.peltebex.weddinglightning.questionanswer.bean;

import library.base.bean.BaseHaloBean;

/**
 * photo  照片列表实体类
 */

public class PhotoBean extends BaseHaloBean {

}
