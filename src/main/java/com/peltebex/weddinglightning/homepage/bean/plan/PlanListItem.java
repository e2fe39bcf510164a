/*
 * Groups CaseVrItem entries under a title; has_line starts true and is the only field given a
 * default.
 */
package com.peltebex.weddinglightning.homepage.bean.plan;

import com.peltebex.weddinglightning.homepage.bean.home.CaseVrItem;

import java.io.Serializable;
import java.util.List;

public class PlanListItem implements Serializable {

    public String title;
    public List<CaseVrItem> item;
    public boolean has_line = true;
}
