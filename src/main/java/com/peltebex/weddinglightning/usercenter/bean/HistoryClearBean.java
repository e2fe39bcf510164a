/*
 * Response type that adds no fields to BaseHaloBean.
 */
package com.peltebex.weddinglightning.usercenter.bean;

import library.base.bean.BaseHaloBean;

public class HistoryClearBean extends BaseHaloBean {
}
