/*
 * Hotel a hall belongs to: numeric id, region code, price title and name.
 */
package com.peltebex.weddinglightning.hall.bean;

import java.io.Serializable;

public class HotelData implements Serializable {

    public int id;
    public int region_code;
    public String price_title;
    public String name;//酒店名
}
