/*
 * Wraps the store home response, adding a StoreData payload to the BaseHaloBean fields.
 */
package com.peltebex.weddinglightning.homepage.bean.store;

import library.base.bean.BaseHaloBean;

/**
 * 实体店首页
 */
public class StoreBean extends BaseHaloBean {
    public StoreData data;
}
