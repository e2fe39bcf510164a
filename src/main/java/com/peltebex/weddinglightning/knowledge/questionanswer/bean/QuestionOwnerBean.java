/*
 * Model of a question detail. Its data holds the question text, counts, tags, the asker, answers,
 * images and share info. Answers reuse QuestionDetailListBean.QuestionAskBean, so they carry the
 * same fields as the paged answer list. Tag and image types are declared here again with the same
 * fields as in AnswerDetailBean.
 */
package com.peltebex.weddinglightning.knowledge.questionanswer.bean;

import com.peltebex.weddinglightning.baserooter.bean.ShareData;

import java.io.Serializable;
import java.util.ArrayList;

import library.base.bean.BaseHaloBean;

/**
 * 自己的提问详情
 */

public class QuestionOwnerBean extends BaseHaloBean {
    public OwnerData data;

    public static class OwnerData implements Serializable {
        public String id;
        public String title;
        public String content;
        public String created_at;
        public String views;
        public String question_num;
        /**
         * answer_num is an int, while views and question_num stay strings.
         */
        public int answer_num;
        public int is_my_question; // 是否是自己的提问
        public String uid;
        public ArrayList<OwnerTag> cate;
        public OwnerUser user;
        public ArrayList<QuestionDetailListBean.QuestionAskBean> answer;
        public ArrayList<OwnerImage> image;
        public ShareData share;
    }

    public static class OwnerImage implements Serializable {
        /**
         * Sizes are strings, as in AnswerDetailBean.AnswerImage.
         */
        public String height;
        public String width;
        public String id;
        public String src;
    }

    public static class OwnerTag implements Serializable {
        public String id;
        public String title;
        public String bg_color;
        public String color;
    }

    /**
     * The asker is kept to id, avatar and username, with no role or user_tag fields.
     */
    public static class OwnerUser implements Serializable {
        public String id;
        public String avatar;
        public String username;
    }

    public static class ShareBean implements Serializable{
        public String share_url;
        public String share_img;
        public String share_title;
        public String share_desc;
    }
}
