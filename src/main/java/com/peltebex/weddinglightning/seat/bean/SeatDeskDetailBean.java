/*
 * Carries one table's detail record in data, beside the base bean's iRet and info.
 */
package com.peltebex.weddinglightning.seat.bean;

import library.base.bean.BaseHaloBean;

public class SeatDeskDetailBean extends BaseHaloBean {
    public SeatDeskDetailBeanData data;

}
