/*
 * Wraps a single title string, set once through the constructor, as a BaseHaloBean.
 */
package com.peltebex.weddinglightning.knowledge.weddingtool.bean;

import library.base.bean.BaseHaloBean;

public class BudgetDetailTitleBean extends BaseHaloBean {
    public String title;


    public BudgetDetailTitleBean(String title) {
        this.title = title;
    }
}
