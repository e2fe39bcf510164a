/*
 * Goods list payload: total as text and the list of BasePlanBean goods.
 */
package com.peltebex.weddinglightning.hall.bean;

import com.peltebex.lcdiy.bean.BasePlanBean;

import java.io.Serializable;
import java.util.List;

public class HallDetailGoodsListData implements Serializable {
    public String total;
    public List<BasePlanBean> list;

    //自定传 参
    public String hallId;
    /**
     * -1 means no target index has been set.
     */
    public int toIndex = -1;
}
