/*
 * One table entry with its guests and totals; is_last starts false, and setIsLast returns this so
 * the flag can be set within a call chain.
 */
package com.peltebex.weddinglightning.seat.bean;

import java.io.Serializable;
import java.util.List;

public class SeatHomeItem implements Serializable {
    public String id;
    public String title;
    public String sub_title;
    public int num;
    public int desk_sort;
    public List<SeatGuest> guest;
    /**
     * Held separately from the guest list, so it need not equal guest.size().
     */
    public int guest_total;
    public boolean is_last = false;

    public SeatHomeItem setIsLast(boolean is_last) {
        this.is_last = is_last;
        return this;
    }
}
