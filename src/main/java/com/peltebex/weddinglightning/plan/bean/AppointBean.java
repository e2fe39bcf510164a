/*
 * One appointment location: id, cover image, address, region name, plus a client-side selection
 * flag.
 */
package com.peltebex.weddinglightning.plan.bean;

import java.io.Serializable;

/**
 * 预约的婚礼点bean
 */

public class AppointBean implements Serializable {
    public String id;
    public String cover;
    public String address;
    public String region_name;
    public boolean isSelect;//是否已选中
}
