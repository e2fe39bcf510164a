/*
 * Response bean whose data field holds a PlanListData page of plans.
 */
package com.peltebex.weddinglightning.plan.bean;

import library.base.bean.BaseHaloBean;

/**
 * 方案列表Bean
 */

public class PlanListBean extends BaseHaloBean {

    public PlanListData data;

}
