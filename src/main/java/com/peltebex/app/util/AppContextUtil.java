package com.peltebex.app.util;

import android.content.Context;

import com.peltebex.weddinglightning.PelteBexApplication;

/**
 * The application context for code that has none at hand; it is the one the Application keeps.
 */
public class AppContextUtil {

    public static Context getContext() {
        return PelteBexApplication.getContext();
    }

    public static Context getAppContext() {
        return getContext();
    }
}
