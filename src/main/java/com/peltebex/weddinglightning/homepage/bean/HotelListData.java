/*
 * A total count alongside a list of HotelListItem entries.
 */
package com.peltebex.weddinglightning.homepage.bean;

import java.io.Serializable;
import java.util.List;

public class HotelListData implements Serializable {

    public int total;
    public List<HotelListItem> list;

}
