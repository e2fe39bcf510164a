/*
 * A facility category carrying id, pid, title and its list of facility items.
 */
package com.peltebex.weddinglightning.hotel.bean;

import java.io.Serializable;
import java.util.List;

public class FacilitiesData implements Serializable {
    public int id;
    public String title;
    public int pid;
    public List<FacilitiesItem> list;
}
