/*
 * One budget entry with id, icon, title, group and an integer price.
 */
package com.peltebex.weddinglightning.knowledge.weddingtool.bean;

import java.io.Serializable;

public class BudgetItemBean implements Serializable {

    public String id;
    public String icon;
    public String title;
    public int price;
    public String group;
}
