/*
 * Response bean carrying one desk's detail payload in its data field.
 */
package com.peltebex.weddinglightning.knowledge.seat.bean;

import library.base.bean.BaseHaloBean;

public class SeatDeskDetailBean extends BaseHaloBean{

    public SeatDeskDetailBeanData data;
}
