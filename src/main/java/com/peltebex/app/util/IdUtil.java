package com.peltebex.app.util;

import android.os.Build;

import java.util.UUID;

public class IdUtil {

    /**
     * An id of this device made from its build properties: the same on every call and start,
     * without any permission.
     */
    public static String getId() {
        String seed = Build.BRAND + "|" + Build.MODEL + "|" + Build.DEVICE + "|" + Build.HARDWARE
                + "|" + Build.FINGERPRINT;
        return UUID.nameUUIDFromBytes(seed.getBytes()).toString().replace("-", "");
    }
}
