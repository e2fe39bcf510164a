/*
 * Response envelope for the user's answers. Each MineAnswerDetail pairs a question title and
 * category tags with the user's own answer (ask), including adoption and favorite flags and
 * attached images.
 */
package com.peltebex.weddinglightning.usercenter.bean;

import java.io.Serializable;
import java.util.ArrayList;

import library.base.bean.BaseHaloBean;

/**
 * 我的回答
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
        /**
         * Despite its field name, this holds the answer's content, creation time, flags and images
         * as a UserAsk.
         */
        public UserAsk ask;
        public ArrayList<AskTag> cate;
    }

    public static class UserAsk implements Serializable {
        public String id;
        public String content;
        public String created_at;
        /**
         * Adoption and favorite flags are ints here, while most ids and counts in these beans are
         * strings.
         */
        public int is_adoption;
        public int is_favorite;
        public ArrayList<AnswerImage> image;
    }

    public static class AnswerImage implements Serializable {

        /**
         * id : 36
         * width : 500
         * height : 500
         */

        public String id;
        public String src;
        /**
         * Width and height are strings here, unlike the int sizes in CollectAnswerBean.AskImage.
         */
        public String width;
        public String height;
    }

    /**
     * A separate class from AskNomalBean.AskTag with the same fields, so instances of the two are
     * not interchangeable.
     */
    public static class AskTag implements Serializable {
        /**
         * id : 2
         * title : sahigeodofsixioq5vjx
         * color : 0
         * bg_color : 10
         */
        public String id;
        public String title;
        public String color;
        public String bg_color;

    }
}
