/*
 * Holds a position as latitude, longitude and region code strings; the constructor stores its
 * adcode argument in region_code.
 */
package com.peltebex.weddinglightning.webview.bean;

import java.io.Serializable;

public class LocationBean implements Serializable {
    public String lat;
    public String lng;
    public String region_code;

    public LocationBean(String lat, String lng, String adcode) {
        this.lat = lat;
        this.lng = lng;
        this.region_code = adcode;
    }
}
