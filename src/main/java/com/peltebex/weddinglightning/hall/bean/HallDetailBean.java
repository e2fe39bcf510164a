/*
 * Response wrapper whose data field holds the hall detail payload.
 */
package com.peltebex.weddinglightning.hall.bean;

import library.base.bean.BaseHaloBean;

public class HallDetailBean extends BaseHaloBean {
    public HallDetailData data;
}
