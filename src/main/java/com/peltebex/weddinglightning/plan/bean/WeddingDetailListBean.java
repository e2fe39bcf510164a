/*
 * Response wrapper whose data field holds a WeddingDetailListData payload.
 */
package com.peltebex.weddinglightning.plan.bean;

import library.base.bean.BaseHaloBean;

public class WeddingDetailListBean extends BaseHaloBean {

    public WeddingDetailListData data;
}
