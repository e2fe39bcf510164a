/*
 * Response bean whose data carries a commentId from a comment upload.
 */
package com.peltebex.weddinglightning.plan.bean;

import library.base.bean.BaseHaloBean;

public class CommentUploadBean extends BaseHaloBean {
    public UploadData data;
    public static class UploadData{
        public int commentId;
    }
}
