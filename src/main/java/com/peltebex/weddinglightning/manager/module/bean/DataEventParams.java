/*
 * Properties that skip null values, which Hashtable rejects, and return itself so that calls can
 * chain.
 */
package com.peltebex.weddinglightning.manager.module.bean;

import java.util.Properties;

/**
 * DataEventParams
 */
public class DataEventParams extends Properties {
    public DataEventParams putParams(String key, String value) {
        if (value != null) {
            setProperty(key, value);
        }
        return this;
    }
}
