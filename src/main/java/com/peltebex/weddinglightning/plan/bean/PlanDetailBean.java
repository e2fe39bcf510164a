package com.peltebex.weddinglightning.plan.bean;

import library.base.bean.BaseHaloBean;

public class PlanDetailBean extends BaseHaloBean {

    /**
     * Payload of the plan detail response; see PlanDetailData for its parts.
     */
    public PlanDetailData data;
}
