/*
 * Serializable event carrying one boolean, iswhite, set by its constructor and read as a public
 * field.
 */
package com.peltebex.weddinglightning.eventbus;

import java.io.Serializable;

/**
 * 通知更改状态栏颜色
 */

public class ChangeStatusBarColor implements Serializable {
    public boolean iswhite;

    public ChangeStatusBarColor(boolean iswhite) {
        this.iswhite = iswhite;
    }
}
