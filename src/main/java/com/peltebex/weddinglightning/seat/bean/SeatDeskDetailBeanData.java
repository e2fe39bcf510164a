/*
 * Detail of one table: id, number, guest total and subtitle, all as strings, plus the table's
 * guests as PhoneUser entries.
 */
package com.peltebex.weddinglightning.seat.bean;

import com.peltebex.weddinglightning.seat.binder.PhoneUser;

import java.io.Serializable;
import java.util.List;

public class SeatDeskDetailBeanData implements Serializable {
    public String id;
    public String num;
    public String guest_total;
    public String sub_title;
    public List<PhoneUser> guest;

}
