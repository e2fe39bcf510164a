/*
 * Holds a budget detail response: data carries an id and sum_list, a list of titled groups, and
 * each group holds its own list of BudgetItemBean entries.
 */
package com.peltebex.weddinglightning.knowledge.weddingtool.bean;

import java.io.Serializable;
import java.util.ArrayList;

import library.base.bean.BaseHaloBean;

public class BudgetDetailBean extends BaseHaloBean{

    public BudgetDataBean data;

    public static class BudgetDataBean implements Serializable{

        public String id;
        public ArrayList<BudgetData> sum_list;

    }

    public static class BudgetData implements Serializable {

        public String title;
        public ArrayList<BudgetItemBean> list;

    }


}
