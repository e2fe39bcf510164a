/*
 * Wraps a list of plan items in one Serializable object. The constructor stores the given list
 * reference as it is.
 */
package com.peltebex.weddinglightning.home.Bean;

import com.peltebex.weddinglightning.plan.bean.PlanItem;

import java.io.Serializable;
import java.util.ArrayList;

public class HomeGoodsBean implements Serializable {

    public ArrayList<PlanItem> goods;

    public HomeGoodsBean(ArrayList<PlanItem> goods) {
        this.goods = goods;
    }
}
