/*
 * Serializable payload holding TitleBarItem records and their total count.
 */
package com.peltebex.weddinglightning.plan.bean;

import java.io.Serializable;
import java.util.List;

public class AppointListData implements Serializable {
    public List<TitleBarItem> list;
    public int total;
}
