/*
 * Response wrapper extending BaseHaloBean whose data carries a CustomFilterData.
 */
package com.peltebex.weddinglightning.homepage.bean;

import library.base.bean.BaseHaloBean;

public class CustomFilterBean extends BaseHaloBean {
    public CustomFilterData data;

}
