/*
 * Response envelope for the user's questions: data holds a total and a list of AskNomalBean items.
 */
package com.peltebex.weddinglightning.usercenter.bean;

import java.io.Serializable;
import java.util.ArrayList;

import library.base.bean.BaseHaloBean;

/**
 * 我的提问
 */
public class MineAskListBean extends BaseHaloBean {
    public MineAskListData data;

    public static class MineAskListData implements Serializable {
        public int total;
        public ArrayList<AskNomalBean> list;
    }
}
