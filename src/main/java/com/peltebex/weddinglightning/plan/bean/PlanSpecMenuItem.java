/*
 * Menu entry with an icon URL, title and colour for PlanSpecMenuViewBinder.
 */
package com.peltebex.weddinglightning.plan.bean;

import java.io.Serializable;

public class PlanSpecMenuItem implements Serializable {

    public String icon;
    public String title;
    public String color;
}
