/*
 * Response bean whose serializable data holds a reservation title and remark text.
 */
package com.peltebex.weddinglightning.plan.bean;

import java.io.Serializable;

import library.base.bean.BaseHaloBean;

public class ReserveBean extends BaseHaloBean {
    public ReserveData data;

    public static class ReserveData implements Serializable {
        public String title;
        public String remark;
    }
}
