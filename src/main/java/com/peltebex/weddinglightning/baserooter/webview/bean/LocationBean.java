/*
 * Holds a latitude, a longitude and a region code, all as strings and all set together by the
 * constructor.
 */
package com.peltebex.weddinglightning.baserooter.webview.bean;

import java.io.Serializable;

public class LocationBean implements Serializable {
    public String lat;
    public String lng;
    public String region_code;

    public LocationBean(String lat, String lng, String region_code) {
        this.lat = lat;
        this.lng = lng;
        this.region_code = region_code;
    }
}
