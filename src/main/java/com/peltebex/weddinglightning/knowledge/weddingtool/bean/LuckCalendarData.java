/*
 * Serializable holder for a list of LuckCalendarItem day entries.
 */
package com.peltebex.weddinglightning.knowledge.weddingtool.bean;

import java.io.Serializable;
import java.util.List;

public class LuckCalendarData implements Serializable {
    public List<LuckCalendarItem> list;
}
