/*
 * Serializable address record holding coordinates, display text, and the names and ids of
 * province, city and district, so it can be passed between screens in an Intent or Bundle.
 */
package com.peltebex.weddinglightning.basebean;

import java.io.Serializable;

/**
 * 地址
 */
public class AddressBean implements Serializable {
    /**
     * A fixed id lets a serialized address still be read back after fields are added.
     */
    private static final long serialVersionUID = 1L;

    public double lat;
    public double lng;
    public String address;
    public String desc;
    public String country;
    public String province_name;
    public String city_name;
    public String district_name;
    public String province_id;
    public String city_id;
    public String district_id;
    public String adCode;
    public String citycode;

}
