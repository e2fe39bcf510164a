/*
 * Model of an expert's profile. Its data holds profile fields, one Tag, counts and share info. It
 * also holds an answer list that reuses ExpertDetailListBean.ExpertDetailAnswer, so these answers
 * have the same shape as the paged answer list.
 */
package com.peltebex.weddinglightning.knowledge.questionanswer.bean;

import com.peltebex.weddinglightning.baserooter.bean.ShareData;

import java.io.Serializable;
import java.util.ArrayList;

import library.base.bean.BaseHaloBean;

/**
 * k gold K金榜专家详情---信息
 */

public class ExpertDetailTopBean extends BaseHaloBean{
    public ExpertDetailData data;
    public static class ExpertDetailData implements Serializable{
        public String id;
        public String username;
        public String avatar;
        public String introduction;
        public String role;
        public String user_tag;
        public Tag tag;
        public String point_num;
        public String views;
        /**
         * answer_num is an int, while point_num and views stay strings.
         */
        public int answer_num;
        public ArrayList<ExpertDetailListBean.ExpertDetailAnswer> answer;
        public ShareData share;
    }
    /**
     * Same color fields as the question tag types, but the label is held in name rather than
     * title.
     */
    public static class Tag implements Serializable{
        public String id;
        public String name;
        public String bg_color;
        public String color;
    }
}
