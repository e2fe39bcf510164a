package com.peltebex.weddinglightning.baserooter.login.prefs;

import android.content.Context;
import android.content.SharedPreferences;

import com.peltebex.weddinglightning.PelteBexApplication;

/**
 * Long values of the login screens, such as the time the one-key login was started, kept in the
 * "login_prefs" preferences of the application.
 */
public class SharedPrefsUtil {
    private static final String PREFS_NAME = "login_prefs";

    private static SharedPreferences prefs() {
        return PelteBexApplication.getInstance().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    /**
     * A key never written gives 0.
     */
    public static long getLong2(String key) {
        return prefs().getLong(key, 0L);
    }

    public static void putLong2(String key, long value) {
        prefs().edit().putLong(key, value).commit();
    }
}
