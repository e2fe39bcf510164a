/*
 * Response wrapper holding one LuckCalendarData object in its data field.
 */
package com.peltebex.weddinglightning.knowledge.weddingtool.bean;

import library.base.bean.BaseHaloBean;

public class LuckCalendarBean extends BaseHaloBean {
    public LuckCalendarData data;
}
