/*
 * Serializable desk detail payload: an identifier, a subtitle, counts held as strings, and the
 * desk's guests as PhoneUser objects.
 */
package com.peltebex.weddinglightning.knowledge.seat.bean;

import com.peltebex.weddinglightning.knowledge.seat.binder.PhoneUser;

import java.io.Serializable;
import java.util.List;

public class SeatDeskDetailBeanData implements Serializable {
    public String id;
    public String sub_title;
    public String num;
    public String guest_total;
    public List<PhoneUser> guest;
}
