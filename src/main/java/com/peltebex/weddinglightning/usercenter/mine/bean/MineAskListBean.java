/*
 * Extends BaseHaloBean with a data field holding an int total and a list of AskNomalBean, reusing
 * that type rather than nesting one.
 */
package com.peltebex.weddinglightning.usercenter.mine.bean;

import java.io.Serializable;
import java.util.ArrayList;

import library.base.bean.BaseHaloBean;

/**
 * 功能：我的提问bean类
 */

public class MineAskListBean extends BaseHaloBean {
    public MineAskListData data;

    public static class MineAskListData implements Serializable {
        public int total;
        public ArrayList<AskNomalBean> list;
    }



}
