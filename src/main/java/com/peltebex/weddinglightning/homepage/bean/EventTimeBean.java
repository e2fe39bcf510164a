/*
 * Carries year options, each holding its selectable MonthItem entries.
 */
package com.peltebex.weddinglightning.homepage.bean;

import java.util.List;

import library.base.bean.BaseHaloBean;

public class EventTimeBean extends BaseHaloBean {
    public List<YearItem> years;
}
