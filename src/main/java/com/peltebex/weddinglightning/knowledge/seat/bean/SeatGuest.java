/*
 * Serializable guest record linked to a seat through seat_id, plus an int num.
 */
package com.peltebex.weddinglightning.knowledge.seat.bean;

import java.io.Serializable;

public class SeatGuest implements Serializable {

    public int num;
    public String id;
    public String name;
    public String seat_id;

}
