/*
 * Response wrapper extending BaseHaloBean whose nested Serializable data holds a single tel
 * string.
 */
package com.peltebex.weddinglightning.homepage.bean;

import java.io.Serializable;

import library.base.bean.BaseHaloBean;

public class TelBean extends BaseHaloBean {
    public TelData data;

    public static class TelData implements Serializable {
        public String tel;
    }
}
