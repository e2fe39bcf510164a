/*
 * Wraps a plan list response, adding a PlanListData payload to the BaseHaloBean fields.
 */
package com.peltebex.weddinglightning.homepage.bean.plan;

import library.base.bean.BaseHaloBean;

public class PlanListBean extends BaseHaloBean {

    public PlanListData data;

}
