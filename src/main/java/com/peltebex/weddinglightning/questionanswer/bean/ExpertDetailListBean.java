/*
 * Describes a page of one expert's answers: ExpertDetailListData holds the total and a list of
 * ExpertDetailAnswer, and each answer points to a small Question whose tags reuse
 * HomeAnswerBean.QuestionTag.
 */
package com.peltebex.weddinglightning.questionanswer.bean;

import com.peltebex.weddinglightning.home.Bean.HomeAnswerBean;

import java.io.Serializable;
import java.util.ArrayList;

import library.base.bean.BaseHaloBean;

/**
 * 专家详情 专家回答列表 实体类
 */

public class ExpertDetailListBean extends BaseHaloBean {

    public ExpertDetailListData data;

    public static class ExpertDetailListData implements Serializable {
        public int total;
        public ArrayList<ExpertDetailAnswer> list;

    }

    public static class ExpertDetailAnswer implements Serializable {
        public String id;
        public String question_id;
        public String content;
        public String created_at;

        public Question question;
        /**
         * Kept as a string, unlike the int is_adoption below, so parse it before comparing counts.
         */
        public String point_num;//点赞个数
        public int is_adoption;

    }

    public static class Question implements Serializable {
        public String id;
        public String title;
        public ArrayList<HomeAnswerBean.QuestionTag> cate;

    }



}
