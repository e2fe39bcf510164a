/*
 * Response wrapper extending BaseHaloBean whose nested serializable data object carries a single
 * ShareData share field.
 */
package com.peltebex.weddinglightning.knowledge.weddingtool.bean;

import com.peltebex.weddinglightning.baserooter.bean.ShareData;

import java.io.Serializable;

import library.base.bean.BaseHaloBean;

public class BudgetModifyBean extends BaseHaloBean{

    public BudgetModifyData data;

    public static class BudgetModifyData implements Serializable{

        public ShareData share;

    }

}
