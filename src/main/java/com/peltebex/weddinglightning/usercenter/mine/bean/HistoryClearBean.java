package com.peltebex.weddinglightning.usercenter.mine.bean;

import library.base.bean.BaseHaloBean;

/**
 * 清空历史
 */

public class HistoryClearBean extends BaseHaloBean {

}
