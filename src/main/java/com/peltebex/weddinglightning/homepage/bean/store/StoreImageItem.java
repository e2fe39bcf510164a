/*
 * Holds the title and cover of one section image.
 */
package com.peltebex.weddinglightning.homepage.bean.store;

import java.io.Serializable;

/**
 * 实体店首页
 */
public class StoreImageItem implements Serializable {

    public String title;
    public String cover;
}
