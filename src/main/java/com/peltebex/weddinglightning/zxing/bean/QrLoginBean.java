package com.peltebex.weddinglightning.zxing.bean;

import java.io.Serializable;

import library.base.bean.BaseHaloBean;

/**
 * Answer of the QR login request: data.status "1" the code is valid, "2" the login is confirmed,
 * "0" the code has expired.
 */
public class QrLoginBean extends BaseHaloBean {

    public QrLoginData data;

    public static class QrLoginData implements Serializable {
        public String status;
    }
}
