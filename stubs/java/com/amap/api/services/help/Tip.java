// Stand-in for AMap search (not served here; it answers from AMap's servers): one suggested place.
package com.amap.api.services.help;

import com.amap.api.services.core.LatLonPoint;

public class Tip {
    private String name;
    private String district;
    private String address;
    private String poiId;
    private LatLonPoint point;

    /**
     * Package-private here, so only Inputtips makes tips; AMap's Tip has a public constructor.
     */
    Tip(String name, String district, String address, String poiId, LatLonPoint point) {
        this.name = name;
        this.district = district;
        this.address = address;
        this.poiId = poiId;
        this.point = point;
    }

    public String getName() {
        return name;
    }

    public String getDistrict() {
        return district;
    }

    public String getAddress() {
        return address;
    }

    public String getPoiID() {
        return poiId;
    }

    public LatLonPoint getPoint() {
        return point;
    }
}
