/*
 * Serializable event carrying one int, page_index, set by its constructor and read as a public
 * field.
 */
package com.peltebex.weddinglightning.eventbus;

import java.io.Serializable;

/**
 * 通知首页更改页面
 */

public class HomeChangePageEvent implements Serializable {
    public int page_index;

    public HomeChangePageEvent(int page_index) {
        this.page_index = page_index;
    }
}
