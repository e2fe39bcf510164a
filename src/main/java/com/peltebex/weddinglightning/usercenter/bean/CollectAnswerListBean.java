/*
 * Response envelope for collected answers: data holds a total count and a list of
 * CollectAnswerBean items.
 */
package com.peltebex.weddinglightning.usercenter.bean;

import java.io.Serializable;
import java.util.ArrayList;

import library.base.bean.BaseHaloBean;

/**
 * 收藏回答类
 */
public class CollectAnswerListBean extends BaseHaloBean {
    public CollectAnswerListData data;

    public static class CollectAnswerListData implements Serializable {
        public int total;
        public ArrayList<CollectAnswerBean> list;
    }
}
