/*
 * One facility entry with id, pid, title and icon; is_last starts false.
 */
package com.peltebex.weddinglightning.hotel.bean;

import java.io.Serializable;

public class FacilitiesItem implements Serializable {
    public int id;
    public int pid;
    public String title;
    public String icon;
    public boolean is_last = false;
}
