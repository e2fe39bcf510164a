package com.peltebex.weddinglightning.zxing.bean;

import library.base.bean.BaseHaloBean;

/**
 * The answer to a scanned login code: the status of that login.
 */
public class QrLoginBean extends BaseHaloBean {
    public Data data;

    public static class Data {
        public String status;
    }
}
