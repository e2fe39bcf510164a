/*
 * Serializable holder for two strings, data and plan_id, filled by the constructor and read
 * through public fields.
 */
package com.peltebex.weddinglightning.eventbus;

import java.io.Serializable;

/**
 * 用来通知婚期 规格 等发生变化
 */

public class DataPlanSpecEvent implements Serializable {
    public String data;
    public String plan_id;

    public DataPlanSpecEvent(String data, String plan_id) {
        this.data = data;
        this.plan_id = plan_id;
    }
}
