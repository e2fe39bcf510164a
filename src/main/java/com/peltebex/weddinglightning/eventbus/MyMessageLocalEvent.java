/*
 * Serializable event carrying one int count, num, set once by its constructor.
 */
package com.peltebex.weddinglightning.eventbus;

import java.io.Serializable;

/**
 * 我的页面更新未读消息数
 */

public class MyMessageLocalEvent implements Serializable {
    public int num;

    public MyMessageLocalEvent(int num) {
        this.num = num;
    }
}
