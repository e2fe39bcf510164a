package com.peltebex.weddinglightning;

import android.content.Context;
import android.text.TextUtils;

import com.peltebex.weddinglightning.config.BannerHelper;

import library.bean.BannerItem;

/**
 * Opens the page that a pending type/value pair names, once the home page is up.
 */
public class MiddleActivity {

    /**
     * An empty type means nothing is pending; any other pair goes through the banner routes.
     */
    public static void openDetail(String type, String value, Context context) {
        if (TextUtils.isEmpty(type)) {
            return;
        }
        BannerHelper.handleBannerClick(new BannerItem(type, value), context);
    }
}
