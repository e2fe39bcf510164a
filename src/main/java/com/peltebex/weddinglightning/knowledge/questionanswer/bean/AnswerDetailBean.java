/*
 * Model of an answer detail. Its data holds one answer with author fields, int counts and flags,
 * the question it belongs to, its images and share info. The nested classes are plain serializable
 * holders with public fields.
 */
package com.peltebex.weddinglightning.knowledge.questionanswer.bean;

import com.peltebex.weddinglightning.baserooter.bean.ShareData;

import java.io.Serializable;
import java.util.ArrayList;

import library.base.bean.BaseHaloBean;

/**
 * 问答详情
 */

public class AnswerDetailBean extends BaseHaloBean{
    public AnswerDetailData data;

    public static class AnswerDetailData implements Serializable{
        public String id;
        public String uid;
        public String question_id;
        public String username;
        public String avatar;
        public String role;
        public String user_tag;
        public String content;
        public String created_at;
        public int is_adoption;
        public int is_like;
        public int point_num;
        public int is_favorite;
        /**
         * The question summary's cate list uses the questionTag type declared in this same class.
         */
        public Question question;
        public ArrayList<AnswerImage> image;
        public ShareData share;

    }
    /**
     * Image sizes are strings here, while QuestionDetailListBean.Image keeps them as ints.
     */
    public static class AnswerImage implements Serializable{
        public String height;
        public String width;
        public String id;
        public String src;
    }
    public static class Question implements Serializable{
        public String id;
        public String title;
        /**
         * Held as an int here, but as a string in QuestionDetailListBean.Question.
         */
        public int is_my_question;
        public ArrayList<questionTag> cate;
        public String question_num;
    }
    public static class questionTag implements Serializable{
        public String id;
        public String title;
        public String bg_color;
        public String color;
    }

    public static class ShareBean implements Serializable{
        public String share_url;
        public String share_img;
        public String share_title;
        public String share_desc;
    }


}
