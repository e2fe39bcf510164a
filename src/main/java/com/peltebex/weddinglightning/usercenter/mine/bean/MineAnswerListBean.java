/*
 * Nested Serializable types form a tree under data: a total and a list of MineAnswerDetail, each
 * with id, title, tags and one UserAsk carrying content, creation time, images and two int flags.
 */
package com.peltebex.weddinglightning.usercenter.mine.bean;

import java.io.Serializable;
import java.util.ArrayList;

import library.base.bean.BaseHaloBean;

/**
 * 功能：我的回答列表bean
 */

public class MineAnswerListBean extends BaseHaloBean {
    public MineAnswerListData data;

    public static class MineAnswerListData implements Serializable {
        public int total;
        public ArrayList<MineAnswerDetail> list;
    }

    public static class MineAnswerDetail implements Serializable {
        public String id;
        public String title;
        public ArrayList<AskTag> cate;
        public UserAsk ask;
    }
    public static class UserAsk implements Serializable{
        public ArrayList<AnswerImage> image;
        public String id;
        public String content;
        public String created_at;
        public int is_adoption;
        public int is_favorite;
    }

    /**
     * A separate type from AskNomalBean.AskTag despite the same four fields, so the two cannot be
     * assigned to each other.
     */
    public static class AskTag implements Serializable {
        public String bg_color;
        public String color;
        public String id;
        public String title;
    }
    public static class AnswerImage implements Serializable{
        /**
         * Height and width are Strings and need parsing before any arithmetic.
         */
        public String height;
        public String width;
        public String src;
        public String id;
    }
}
