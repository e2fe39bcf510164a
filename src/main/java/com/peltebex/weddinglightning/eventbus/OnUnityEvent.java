/*
 * Serializable event carrying a case id and a case title as strings, both assigned from
 * constructor arguments in that order.
 */
package com.peltebex.weddinglightning.eventbus;

import java.io.Serializable;

/**
 * Unity 事件，携带案例 id 与标题
 */
public class OnUnityEvent implements Serializable {
    public String case_id;
    public String case_title;

    public OnUnityEvent(String case_id, String case_title) {
        this.case_id = case_id;
        this.case_title = case_title;
    }
}
