package com.peltebex.weddinglightning.zxing.bean;

import library.base.bean.BaseHaloBean;

/**
 * The plan that a scanned 3D case code stands for.
 */
public class UnityCodeBean extends BaseHaloBean {
    public Data data;

    public static class Data {
        public String id;
    }
}
