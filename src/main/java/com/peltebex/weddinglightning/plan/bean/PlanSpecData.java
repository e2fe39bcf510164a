/*
 * Payload holding the list of PlanSpecItem entries for a plan.
 */
package com.peltebex.weddinglightning.plan.bean;

import java.io.Serializable;
import java.util.List;

public class PlanSpecData implements Serializable {

    public List<PlanSpecItem> spec;
}
