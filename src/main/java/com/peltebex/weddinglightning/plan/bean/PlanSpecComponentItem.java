/*
 * Selectable category with child entries; selected sets the row's selected state in
 * PlanSpecComponentViewBinder.
 */
package com.peltebex.weddinglightning.plan.bean;

import java.io.Serializable;
import java.util.List;

public class PlanSpecComponentItem implements Serializable {

    public String title;
    public int id;
    public boolean selected = false;
    public List<PlanSpecComponentChildItem> children;

}
