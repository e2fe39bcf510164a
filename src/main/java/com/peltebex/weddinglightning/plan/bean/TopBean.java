/*
 * Holder pairing a plan detail with its tag string; the constructor stores both references exactly
 * as given.
 */
package com.peltebex.weddinglightning.plan.bean;

import java.io.Serializable;

/**
 * 顶部功能按钮集合bean
 */

public class TopBean implements Serializable {

    public PlanDetailBean.PlanDetail planDetail;
    public String planTag;

    public TopBean(PlanDetailBean.PlanDetail planDetail, String planTag) {
        this.planDetail = planDetail;
        this.planTag = planTag;
    }
}
