/*
 * Response wrapper whose data field holds a HallDetailDataOld payload.
 */
package com.peltebex.weddinglightning.hall.bean;

import library.base.bean.BaseHaloBean;

public class HallDetailBeanOld extends BaseHaloBean {

    public HallDetailDataOld data;
}
