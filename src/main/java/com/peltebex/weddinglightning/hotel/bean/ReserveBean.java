/*
 * Response wrapper whose data carries a title and a remark string.
 */
package com.peltebex.weddinglightning.hotel.bean;

import java.io.Serializable;

import library.base.bean.BaseHaloBean;

public class ReserveBean extends BaseHaloBean{
    public ReserveData data;

    public static class ReserveData implements Serializable {
        public String title;
        public String remark;
    }
}
