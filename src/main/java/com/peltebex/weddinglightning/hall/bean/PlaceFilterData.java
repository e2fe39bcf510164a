package com.peltebex.weddinglightning.hall.bean;

import java.io.Serializable;
import java.util.List;

/**
 * One filter of the hall list and its options.
 */
public class PlaceFilterData implements Serializable {
    public List<PlaceFilterTypeItem> list;
}
