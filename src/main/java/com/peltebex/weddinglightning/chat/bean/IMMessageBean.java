package com.peltebex.weddinglightning.chat.bean;

import java.util.List;

import library.base.bean.BaseHaloBean;

/**
 * A page of a conversation's history.
 */
public class IMMessageBean extends BaseHaloBean {
    public Data data;

    public static class Data {
        public List<IMMessageItem> list;
    }
}
