/*
 * Models a page of answers to one question: QuestionDetailListData holds the total and
 * QuestionAskBean items, each with its author, flags, images and a small Question.
 * QuestionOwnerBean reuses QuestionAskBean for its own answer list.
 */
package com.peltebex.weddinglightning.questionanswer.bean;

import java.io.Serializable;
import java.util.ArrayList;

import library.base.bean.BaseHaloBean;

/**
 * 获取提问详情列表  实体类
 */

public class QuestionDetailListBean extends BaseHaloBean {
    public QuestionDetailListData data;

    public static class QuestionDetailListData implements Serializable {
        public int total;
        public ArrayList<QuestionAskBean> list;
    }

    public static class QuestionAskBean implements Serializable {
        public String id;
        public String question_id;
        public String content;
        public String created_at;
        public String username;
        public String avatar;
        public String user_tag;
        public int point_num;
        public int is_adoption;
        public String role;
        public int is_like;
        public int is_favorite;
        public Question question;
        public ArrayList<Image> image;
    }

    public static class Image implements Serializable {
        public String id;
        public String src;
        /**
         * Width and height are ints here, unlike the string sizes in AnswerDetailBean.AnswerImage,
         * so they read 0 when unset.
         */
        public int width;
        public int height;
    }

    public static class Question implements Serializable {
        public String id;
        public String title;
        public String uid;
        /**
         * Kept as a String, so compare it as text, not as the int of the same name elsewhere.
         */
        public String is_my_question;
    }
}
