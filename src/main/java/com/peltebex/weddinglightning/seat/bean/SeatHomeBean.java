/*
 * Carries the seating home payload in data, beside the base bean's iRet and info.
 */
package com.peltebex.weddinglightning.seat.bean;

import library.base.bean.BaseHaloBean;

public class SeatHomeBean extends BaseHaloBean {
    public SeatHomeData data;
}
