/*
 * Serializable holder of type, url and title strings, listed in UserBean.QrInfo.
 */
package com.peltebex.weddinglightning.login.bean;

import java.io.Serializable;

public class QrCodeItem implements Serializable {
    public String type;
    public String url;
    public String title;
}
