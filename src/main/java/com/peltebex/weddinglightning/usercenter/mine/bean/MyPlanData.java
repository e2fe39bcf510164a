/*
 * Serializable wrapper around one List of MyPlanItem, declared as the List interface.
 */
package com.peltebex.weddinglightning.usercenter.mine.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 功能：我的策划data bean类
 */

public class MyPlanData implements Serializable{

    public List<MyPlanItem> list;

}
