/*
 * Response wrapper whose data field holds a hall's price breakdown.
 */
package com.peltebex.weddinglightning.hall.bean;

import library.base.bean.BaseHaloBean;

public class HallDetailPriceBean extends BaseHaloBean {
    public HallDetailPriceData data;
}
