/*
 * Payload listing PlanSpecComponentItem categories, each with its child entries.
 */
package com.peltebex.weddinglightning.plan.bean;

import java.io.Serializable;
import java.util.List;

public class WeddingDetailListData implements Serializable {

    public List<PlanSpecComponentItem> list;
}
