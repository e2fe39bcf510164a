/*
 * Response bean carrying the seating home payload in its data field.
 */
package com.peltebex.weddinglightning.knowledge.seat.bean;

import library.base.bean.BaseHaloBean;

public class SeatHomeBean extends BaseHaloBean {

    public SeatHomeData data;

}
