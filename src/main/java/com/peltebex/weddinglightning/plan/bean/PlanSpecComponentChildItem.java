/*
 * Serializable child entry of a PlanSpecComponentItem, with cover, count, spec, subtitle and title
 * strings.
 */
package com.peltebex.weddinglightning.plan.bean;

import java.io.Serializable;

public class PlanSpecComponentChildItem implements Serializable {

    public String cover;
    public String num;
    public String pid;
    public String spec;
    public String subtitle;
    public String title;
    public boolean is_last = false;
}
