/*
 * Serializable event carrying a single int type, assigned by its constructor to a public field.
 */
package com.peltebex.weddinglightning.eventbus;

import java.io.Serializable;

/**
 * 首页tab切换
 */
public class OnHomePageChange implements Serializable {
    // type
    public int type;

    public OnHomePageChange(int type) {
        this.type = type;
    }
}
