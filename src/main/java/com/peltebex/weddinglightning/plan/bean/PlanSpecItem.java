/*
 * One spec card of a plan: PlanSpecViewBinder shows title, background_image, price and tips, and
 * passes type on when tapped.
 */
package com.peltebex.weddinglightning.plan.bean;

import java.io.Serializable;
import java.util.List;

public class PlanSpecItem implements Serializable {

    public String background_color;
    public String background_image;
    public String description;
    public String price;
    public String number;
    public String tips;
    public String title;
    public String type;
    public List<PlanSpecMenuItem> area;
    public List<PlanSpecComponentItem> component;

}
