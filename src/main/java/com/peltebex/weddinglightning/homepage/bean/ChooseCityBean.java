/*
 * Response wrapper extending BaseHaloBean whose payload is a ChooseCityData.
 */
package com.peltebex.weddinglightning.homepage.bean;

import library.base.bean.BaseHaloBean;

public class ChooseCityBean extends BaseHaloBean {
    public ChooseCityData data;
}
