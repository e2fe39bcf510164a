/*
 * Paged model of the answers on a question. Its data pairs an int total with answer entries. Each
 * entry holds author fields, int counts and flags, the parent question and images.
 * QuestionOwnerBean reuses QuestionAskBean for its own answer list.
 */
package com.peltebex.weddinglightning.knowledge.questionanswer.bean;

import java.io.Serializable;
import java.util.ArrayList;

import library.base.bean.BaseHaloBean;

/**
 * 问答详情--采纳列表
 */

public class QuestionDetailListBean extends BaseHaloBean{
    public QuestionDetailListData data;

    public static class QuestionDetailListData implements Serializable {
        public int total;
        public ArrayList<QuestionAskBean> list;
    }

    public static class QuestionAskBean implements Serializable {
        public String id;
        public String question_id;
        public String username;
        public String avatar;
        public String role;
        public String user_tag;
        public String content;
        public int point_num;
        public String created_at;
        public int is_adoption;
        public int is_like;
        public int is_favorite;
        public Question question;
        public ArrayList<Image> image;
    }
    public static class Question implements Serializable {
        public String id;
        public String uid;
        /**
         * is_my_question is a string here, but an int in AnswerDetailBean.Question and
         * QuestionOwnerBean.OwnerData.
         */
        public String is_my_question;
        public String title;
    }
    public static class Image implements Serializable {
        public String id;
        public String src;
        /**
         * Sizes are ints here, whereas AnswerDetailBean.AnswerImage and
         * QuestionOwnerBean.OwnerImage keep them as strings.
         */
        public int height;
        public int width;
    }
}
