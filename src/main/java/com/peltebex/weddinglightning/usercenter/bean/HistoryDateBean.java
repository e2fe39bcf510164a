/*
 * Holds a single title string, set through the constructor.
 */
package com.peltebex.weddinglightning.usercenter.bean;

import java.io.Serializable;

public class HistoryDateBean implements Serializable {

    public String title;

    public HistoryDateBean(String title) {
        this.title = title;
    }
}
