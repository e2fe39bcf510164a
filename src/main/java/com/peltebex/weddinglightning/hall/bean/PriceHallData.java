/*
 * Hall card in a price breakdown: cover, hall and hotel names, a VR flag held as text, and VR
 * figures.
 */
package com.peltebex.weddinglightning.hall.bean;

import java.io.Serializable;

//hall
public class PriceHallData implements Serializable {

    public String cover;
    public String name;
    public String hotel_name;
    public String if_vr;
    public PriceVrInfoData vr_info;
}
