package com.peltebex.weddinglightning.hall.bean;

import java.io.Serializable;
import java.util.List;

import library.base.bean.BaseHaloBean;

/**
 * All hotel brands, grouped by the pinyin of their first word.
 */
public class BrandAllBean extends BaseHaloBean {
    public AllCityBeanData data;

    public static class AllCityBeanData implements Serializable {
        public List<CityPingYin> list;

        public static class CityPingYin implements Serializable {
            public String pinyin;
            public String alias_pinyin;
            public List<BrandItem> list;
        }
    }
}
