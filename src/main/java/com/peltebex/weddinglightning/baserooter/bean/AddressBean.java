/*
 * Serializable value holder for one place: latitude and longitude, address text, and province,
 * city and district codes and names. Fields are public and carry no logic.
 */
package com.peltebex.weddinglightning.baserooter.bean;

import java.io.Serializable;

public class AddressBean implements Serializable {
    private static final long serialVersionUID = 1L;
    public double lat;
    public double lng;
    public String address;
    public String desc;// 地点描述
    public String adCode;// 区域编码
    public String province_id;// 省clid
    public String province_name; // 大陆 」“新疆维吾尔自治区” 省
    public String city_id;// 城市clid
    public String city_name;// “哈密”市
    public String district_id;// 区域clid
    public String district_name;
    public String country;// “中国”
    public String citycode;// “010”
}
