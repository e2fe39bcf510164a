/*
 * Serializable guest entry with id, name, count num and seat_id.
 */
package com.peltebex.weddinglightning.seat.bean;

import java.io.Serializable;

public class SeatGuest implements Serializable {
    public String id;
    public String name;
    public int num;
    public String seat_id;
}
