/*
 * Holds the grouped plan goods and a list of bottom banner images.
 */
package com.peltebex.weddinglightning.homepage.bean.plan;

import java.io.Serializable;
import java.util.List;

import library.bean.BannerItem;

public class PlanListData implements Serializable {

    public List<PlanListItem>goods;
    public List<BannerItem> bottom;

}
