/*
 * Models one answer with its author, images, parent question and share data under a single data
 * field. AnswerDetailData carries the answer, while Question, with its questionTag list, and
 * AnswerImage nest inside it.
 */
package com.peltebex.weddinglightning.questionanswer.bean;

import com.peltebex.weddinglightning.basebean.ShareData;

import java.io.Serializable;
import java.util.ArrayList;

import library.base.bean.BaseHaloBean;

/**
 * 答案详情实体类
 */

public class AnswerDetailBean extends BaseHaloBean {
    public AnswerDetailData data;


    public static class AnswerDetailData implements Serializable {
        public String id;
        public String question_id;
        public String content;
        public String created_at;
        public String username;
        public String avatar;
        public String uid;
        public String user_tag;
        public ArrayList<AnswerImage> image;
        public Question question;
        /**
         * is_adoption, point_num, is_favorite and is_like are ints, so each reads 0 when never
         * set.
         */
        public int is_adoption;
        public int point_num;
        public int is_favorite;
        public int is_like;
        public ShareData share;
        public String role;

    }

    public static class Question implements Serializable {
        public String id;
        public String title;
        /**
         * is_my_question is an int here, but QuestionDetailListBean.Question holds the same name
         * as a String.
         */
        public int is_my_question;
        public String question_num;
        public ArrayList<questionTag> cate;
    }

    public static class questionTag implements Serializable {
        public String id;
        public String title;
        public String bg_color;
        public String color;
    }

    public static class AnswerImage implements Serializable {
        public String id;
        public String src;
        /**
         * Width and height are kept as strings, so they must be parsed before any arithmetic.
         */
        public String width;
        public String height;
    }

    public static class ShareBean implements Serializable {
        public String share_title;
        public String share_desc;
        public String share_url;
        public String share_img;

    }



}
