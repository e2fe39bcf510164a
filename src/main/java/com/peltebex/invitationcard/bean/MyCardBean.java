/*
 * Response bean whose nested serializable data holder wraps a list of MyCardBeanDataList entries.
 */
package com.peltebex.invitationcard.bean;

import java.io.Serializable;
import java.util.List;

import library.base.bean.BaseHaloBean;

public class MyCardBean extends BaseHaloBean {
    public MyCardBeanData data;

    public class MyCardBeanData implements Serializable {
        public List<MyCardBeanDataList> list;
    }
}
