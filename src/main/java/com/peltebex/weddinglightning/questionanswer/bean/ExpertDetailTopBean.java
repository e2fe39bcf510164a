/*
 * Holds an expert's profile header: identity, counts, one Tag, a share block and an embedded
 * answer list. The answer field reuses ExpertDetailListBean.ExpertDetailAnswer, so the header and
 * the answer page read the same answer shape.
 */
package com.peltebex.weddinglightning.questionanswer.bean;

import com.peltebex.weddinglightning.basebean.ShareData;

import java.io.Serializable;
import java.util.ArrayList;

import library.base.bean.BaseHaloBean;

/**
 * 专家详情 专家回答列表 顶部信息 实体类
 */

public class ExpertDetailTopBean extends BaseHaloBean {

    public ExpertDetailData data;

    public static class ExpertDetailData implements Serializable {
        public String id;
        public String username;
        public String role;
        public String introduction;
        public String avatar;
        /**
         * answer_num is an int while point_num and views are strings, so only answer_num reads 0
         * when unset.
         */
        public int answer_num;//回答个数
        public String point_num;//获赞的个数
        public String views;//浏览量
        public String user_tag;
        public Tag tag;
        public ArrayList<ExpertDetailListBean.ExpertDetailAnswer> answer;
        public ShareData share;


    }

    public static class Tag implements Serializable{
        public String id;
        public String name;
        public String bg_color;
        public String color;

    }
}
