package com.peltebex.weddinglightning.hall.bean;

import java.io.Serializable;
import java.util.List;

/**
 * A hall type (or a sort option) with the hotels of that type.
 */
public class PlaceFilterTypeItem implements Serializable {
    public String title;
    public String value;
    public boolean is_selected;
    public List<PlaceFilterHotelItem> list;
}
