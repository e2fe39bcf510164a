/*
 * A titled group of PlanDetailChildItem rows within the plan detail images.
 */
package com.peltebex.weddinglightning.plan.bean;

import java.io.Serializable;
import java.util.List;

public class PlanDetailItem implements Serializable {

    public String title;
    public List<PlanDetailChildItem> list;
}
