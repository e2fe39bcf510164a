/*
 * Event filter options: years with their months, payment choices, and provinces with their cities.
 */
package com.peltebex.weddinglightning.homepage.bean;

import java.io.Serializable;
import java.util.List;

public class EventFilterData implements Serializable {
    public List<YearItem> date;
    public List<PayFunBean> is_free;
    public List<ProvinceItem> region;
}
