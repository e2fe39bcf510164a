package com.peltebex.lcdiy.bean;

import library.base.bean.BaseHaloBean;

/**
 * The 3D engine's current version and where its library package is downloaded from.
 */
public class VersionBean extends BaseHaloBean {
    public Data data;

    public static class Data {
        public String unity_version;
        public String unity_version_url;
    }
}
