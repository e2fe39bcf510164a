/*
 * Holds one line of text for PlanDetailPointViewBinder to show.
 */
package com.peltebex.weddinglightning.plan.bean;

import java.io.Serializable;

public class PlanDetailPointItem implements Serializable {
    public String text;

    public PlanDetailPointItem(String text) {
        this.text = text;
    }
}
