/*
 * Response bean for the plan comment list: data holds CommentBean entries and their total count.
 */
package com.peltebex.weddinglightning.plan.bean;

import java.io.Serializable;
import java.util.ArrayList;

import library.base.bean.BaseHaloBean;

/**
 * 方案点评列表
 */

public class PlanCommentListBean extends BaseHaloBean {

    public PlanCommentData data;

    public static class PlanCommentData implements Serializable {
        public ArrayList<CommentBean> list;
        public int total;
    }
}
