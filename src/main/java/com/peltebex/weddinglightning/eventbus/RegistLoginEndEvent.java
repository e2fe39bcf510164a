/*
 * Serializable event carrying one boolean, is_success, set by its constructor and read as a public
 * field.
 */
package com.peltebex.weddinglightning.eventbus;

import java.io.Serializable;

/**
 * 注册、登录结束
 */
public class RegistLoginEndEvent implements Serializable {
    public boolean is_success;

    public RegistLoginEndEvent(boolean is_success) {
        this.is_success = is_success;
    }
}
