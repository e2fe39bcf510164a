/*
 * A named group of facility items, kept as a plain serializable data holder.
 */
package com.peltebex.weddinglightning.hotel.bean;

import java.io.Serializable;
import java.util.List;

public class FacilitiesBean implements Serializable {
    public String name;
    public List<FacilitiesItem> list;
}
