/*
 * Holds a section title and subtitle with its list of StoreImageItem entries.
 */
package com.peltebex.weddinglightning.homepage.bean.store;

import java.io.Serializable;
import java.util.List;

/**
 * 实体店首页
 */
public class StoreImageBean implements Serializable {
    public String title;
    public String subtitle;
    public List<StoreImageItem> item;
}
