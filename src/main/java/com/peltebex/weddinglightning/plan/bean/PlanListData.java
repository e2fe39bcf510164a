/*
 * Serializable page of plans typed as BasePlanBean, so PlanItem entries also fit, plus a total.
 */
package com.peltebex.weddinglightning.plan.bean;

import com.peltebex.lcdiy.bean.BasePlanBean;

import java.io.Serializable;
import java.util.List;

public class PlanListData implements Serializable {
    public List<BasePlanBean> list;
    public int total;
}
