/*
 * Pairs a PlanItem with two flags, a left-side marker and a selected marker, all set once through
 * the constructor and public afterwards.
 */
package com.peltebex.weddinglightning.wedding.bean;

import com.peltebex.weddinglightning.plan.bean.PlanItem;

import library.base.bean.BaseHaloBean;

/**
 *选择方案中间Bean
 */

public class ComposeThirdBean extends BaseHaloBean{
    public boolean isLeft;
    public PlanItem planItem;
    public boolean isSelect;


    public ComposeThirdBean(boolean isLeft, PlanItem planItem, boolean isSelect) {
        this.isLeft = isLeft;
        this.planItem = planItem;
        this.isSelect = isSelect;
    }
}
