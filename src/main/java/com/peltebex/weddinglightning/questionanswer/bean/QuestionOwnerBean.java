/*
 * Models a question still awaiting answers, under data: OwnerData carries the text, counts, the
 * author as OwnerUser, tags, images and the answers so far. Those answers reuse
 * QuestionDetailListBean.QuestionAskBean, and sharing goes through ShareData, not the nested
 * ShareBean.
 */
package com.peltebex.weddinglightning.questionanswer.bean;

import com.peltebex.weddinglightning.basebean.ShareData;

import java.io.Serializable;
import java.util.ArrayList;

import library.base.bean.BaseHaloBean;

/**
 * 等待解答的提问详情 实体类
 */

public class QuestionOwnerBean extends BaseHaloBean {
    public OwnerData data;

    public static class OwnerData implements Serializable {
        public String id;
        public String title;
        public String content;
        public String uid;
        /**
         * question_num and views are strings, while answer_num and is_my_question are ints that
         * read 0 when unset.
         */
        public String question_num;//回答个数
        public String views;//浏览量
        public String created_at;//日期
        public OwnerUser user;
        public ArrayList<OwnerTag> cate;
        public ArrayList<OwnerImage> image;
        public int answer_num;
        public ArrayList<QuestionDetailListBean.QuestionAskBean> answer;
        public int is_my_question;
        public ShareData share;
    }

    public static class ShareBean implements Serializable {
        public String share_title;
        public String share_desc;
        public String share_url;
        public String share_img;
    }

    public static class OwnerImage implements Serializable {
        public String id;
        public String src;
        /**
         * Sizes are strings here, as in AnswerDetailBean.AnswerImage, so parse them before
         * arithmetic.
         */
        public String width;
        public String height;

    }

    public static class OwnerTag implements Serializable {
        public String id;
        public String title;
        public String bg_color;
        public String color;
    }

    public static class OwnerUser implements Serializable {
        public String id;
        public String username;
        public String avatar;

    }


}
