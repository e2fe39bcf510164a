/*
 * Serializable desk entry for the seating home list; setIsLast returns the same item, so the flag
 * can be set inline while a list is being built.
 */
package com.peltebex.weddinglightning.knowledge.seat.bean;

import java.io.Serializable;
import java.util.List;

public class SeatHomeItem implements Serializable {

    public String id;
    public String title;
    public String sub_title;
    public int num;
    public int guest_total;
    public boolean is_last;
    public int desk_sort;
    public List<SeatGuest> guest;

    public SeatHomeItem setIsLast(boolean isLast) {
        is_last = isLast;
        return this;
    }


}
