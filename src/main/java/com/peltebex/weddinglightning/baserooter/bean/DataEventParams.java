/*
 * Properties subclass that collects string parameters for a data event through chainable setters,
 * which add an entry only when there is a value to add.
 */
package com.peltebex.weddinglightning.baserooter.bean;

import android.text.TextUtils;

import java.util.Properties;

import library.bean.BannerItem;

public class DataEventParams extends Properties {

    /**
     * Null values are skipped because Properties, being a Hashtable, rejects a null value with a
     * NullPointerException.
     */
    public DataEventParams putParams(String key, String value) {
        if (value != null)
            setProperty(key, value);
        return this;
    }

    public DataEventParams setBannerParams(BannerItem bannerItem) {
        // For value "page:42|Sale", the text after the first colon is "42|Sale", giving tag 42 and
        // tag_name Sale. Without a bar only tag is set, and without a colon neither is set.
        if (bannerItem != null && !TextUtils.isEmpty(bannerItem.value) && bannerItem.value.split(":").length >= 2) {
            setProperty("tag", bannerItem.value.split(":")[1].split("\\|")[0]);
            if (bannerItem.value.split(":")[1].split("\\|").length >= 2)
                setProperty("tag_name", bannerItem.value.split(":")[1].split("\\|")[1]);
        }
        return this;
    }
}
