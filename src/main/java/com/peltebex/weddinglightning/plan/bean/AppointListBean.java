/*
 * Response bean extending BaseHaloBean whose data holds the appointment list.
 */
package com.peltebex.weddinglightning.plan.bean;

import library.base.bean.BaseHaloBean;

public class AppointListBean extends BaseHaloBean {
    public AppointListData data;

}
