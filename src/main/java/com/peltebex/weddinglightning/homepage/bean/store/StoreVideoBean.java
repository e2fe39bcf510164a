/*
 * Holds a titled video section of a given type with its list of StoreVideoItem entries.
 */
package com.peltebex.weddinglightning.homepage.bean.store;

import java.io.Serializable;
import java.util.List;

/**
 * 实体店首页
 */
public class StoreVideoBean implements Serializable {
    public String title;
    public String subtitle;
    public String type;
    public List<StoreVideoItem> item;

    //自定义数据
    public int position = 0;
    /**
     * Like position, this starts at 0, and need_auto_play starts false; nothing in these beans
     * ever changes them.
     */
    public int position_old = 0;
    public boolean need_auto_play = false;
}
