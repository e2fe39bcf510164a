package com.peltebex.hlfeiyulib.encode;

import com.common.log.Logger;

/**
 * Signs the CRM requests' MD5 digest through the native library halobearcodefeiyucrm, the same
 * way library.encode.PelteBexCodeS signs its requests.
 */
public class PelteBexFeiyuCRMCode {
    private static PelteBexFeiyuCRMCode instance = null;

    static {
        System.loadLibrary("halobearcodefeiyucrm");
    }

    private PelteBexFeiyuCRMCode() {
    }

    public static synchronized PelteBexFeiyuCRMCode getInstance() {
        if (instance == null) {
            instance = new PelteBexFeiyuCRMCode();
        }
        return instance;
    }

    public String encode(String s) {
        Logger.e("peltebex_encode", s);
        return sencode(s) + "";
    }

    private native String sencode(String s);
}
