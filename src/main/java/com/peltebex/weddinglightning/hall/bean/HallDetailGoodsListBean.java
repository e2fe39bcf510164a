/*
 * Response wrapper whose data field holds a hall's goods list page.
 */
package com.peltebex.weddinglightning.hall.bean;

import library.base.bean.BaseHaloBean;

public class HallDetailGoodsListBean extends BaseHaloBean {
    public HallDetailGoodsListData data;
}
