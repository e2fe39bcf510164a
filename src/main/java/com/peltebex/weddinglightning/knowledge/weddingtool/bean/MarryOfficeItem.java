/*
 * One office entry; every field, including lat, lng and distance, is kept as a String.
 */
package com.peltebex.weddinglightning.knowledge.weddingtool.bean;

import java.io.Serializable;

public class MarryOfficeItem implements Serializable {

    public String address;
    public String business_time;
    public String min;
    public String contact;
    public String name;
    public String lat;
    public String lng;
    public String distance;
}
