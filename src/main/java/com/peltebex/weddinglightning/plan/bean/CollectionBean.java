/*
 * Response wrapper whose data field holds a CollectionData payload.
 */
package com.peltebex.weddinglightning.plan.bean;

import library.base.bean.BaseHaloBean;

/**
 * 收藏
 */
public class CollectionBean extends BaseHaloBean {

    public CollectionData data;
}
