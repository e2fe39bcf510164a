/*
 * A selectable year title whose months are stored as selectable MonthItem entries.
 */
package com.peltebex.weddinglightning.homepage.bean;

import java.io.Serializable;
import java.util.List;

public class YearItem extends SelectBean implements Serializable {
    /**
     *         "title":"2019",
                "month":["全部","11","12"]
     */
    public String title;
    public List<MonthItem> month;
}
