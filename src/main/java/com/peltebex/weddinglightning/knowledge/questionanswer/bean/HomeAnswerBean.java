/*
 * One question row on the question-answer home list. Its counts are strings, cate holds colored
 * tags, and ask holds the asker's profile, text and images. The list fragment registers this class
 * with AskAnswerListBinder, so each instance is drawn as one row.
 */
package com.peltebex.weddinglightning.knowledge.questionanswer.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 婚礼问答主页的item
 */

public class HomeAnswerBean implements Serializable {
    public String id;
    public String title;
    public String content;
    public String point_num;
    public String views;
    public String question_num;
    public ArrayList<QuestionTag> cate;
    public QuestionAsk ask;


    public static class QuestionAsk implements Serializable{
        public String id;
        public String avatar;
        public String username;
        public String role;
        public String content;
        public ArrayList<AskImage> image;
    }
    /**
     * Also reused by ExpertDetailListBean.Question for its cate list.
     */
    public static class QuestionTag implements Serializable{
        public String id;
        public String title;
        public String bg_color;
        public String color;
    }

    public static class AskImage implements Serializable{
        public String id;
        public String src;
    }
}
