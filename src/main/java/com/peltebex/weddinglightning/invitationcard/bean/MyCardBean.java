/*
 * My-cards response: data wraps a list of MyCardBeanDataList entries.
 */
package com.peltebex.weddinglightning.invitationcard.bean;

import java.io.Serializable;
import java.util.List;

import library.base.bean.BaseHaloBean;

/**
 * @Title: MyCardBean
 * @Description: 我的
 */
public class MyCardBean extends BaseHaloBean {
    public MyCardBeanData data;

    /**
     * Non-static inner class, so it needs an enclosing MyCardBean instance.
     */
    public class MyCardBeanData implements Serializable {
        public List<MyCardBeanDataList> list;
    }
}
