/*
 * Models the unresolved-question list response: data is a flat list of id and title pairs.
 */
package com.peltebex.weddinglightning.home.Bean;

import java.io.Serializable;
import java.util.ArrayList;

import library.base.bean.BaseHaloBean;

/**
 * Description:未解决列表
 */
public class UnResolveListBean extends BaseHaloBean {

    /**
     * The list sits directly in data, with no wrapper object or total count.
     */
    public ArrayList<UnresolveData> data;

    public static class UnresolveData implements Serializable {
        public String id;
        public String title;
    }

}
