package com.peltebex.weddinglightning.eventbusbean;

import java.io.Serializable;

/**
 * 关闭登录注册流程页面的通知. isFinish true marks the end of the flow (login or registration
 * done), which also closes the screen that started it.
 */
public class CloseEvent implements Serializable {
    public boolean isFinish;

    public CloseEvent(boolean isFinish) {
        this.isFinish = isFinish;
    }
}
