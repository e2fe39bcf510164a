/*
 * Paged model of an expert's answers. Its data pairs an int total with a list of answers, each
 * carrying a question summary. ExpertDetailTopBean reuses this answer type.
 */
package com.peltebex.weddinglightning.knowledge.questionanswer.bean;

import java.io.Serializable;
import java.util.ArrayList;

import library.base.bean.BaseHaloBean;

/**
 * K gold问答专家详情---专家回答列表
 */

public class ExpertDetailListBean extends BaseHaloBean{
    public ExpertDetailListData data;
    public static class ExpertDetailListData implements Serializable{
        public int total;
        public ArrayList<ExpertDetailAnswer> list;
    }
    public static class ExpertDetailAnswer implements Serializable{
        public String id;
        public String question_id;
        public String content;
        public Question question;
        /**
         * point_num is a string here, while AnswerDetailBean and QuestionDetailListBean hold it as
         * an int.
         */
        public String point_num;
        public String created_at;
        public int is_adoption;
    }
    public static class Question implements Serializable{
        public String id;
        public String title;
        /**
         * Tags reuse HomeAnswerBean.QuestionTag rather than a type declared in this file.
         */
        public ArrayList<HomeAnswerBean.QuestionTag> cate;
    }
}
