/*
 * A collected answer, carrying its counts as strings, the question it belongs to (ask) with that
 * question's images, and its category tags. CollectAnswerListBean holds these as its list items.
 */
package com.peltebex.weddinglightning.usercenter.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 收藏回答
 */
public class CollectAnswerBean implements Serializable {
    public String id;
    public String content;
    public String create_time;
    public String views;
    public String title;
    public String question_num;
    public String point_num;

    /**
     * Nested question object: content, view count, asker name and avatar, and image list.
     */
    public QuestionAsk ask;
    public ArrayList<QuestionTag> tag;

    public static class QuestionAsk implements Serializable {
        public String content;
        public String views;
        public String id;
        public String username;
        public String avatar;
        public ArrayList<AskImage> image;
    }

    public static class AskImage implements Serializable {
        public String id;
        public String src;
        /**
         * Image size is stored as ints here, while MineAnswerListBean.AnswerImage stores width and
         * height as strings.
         */
        public int width;
        public int height;
    }

    public static class QuestionTag implements Serializable {
        /*
        * id: 分类id
          name: 名称
          color: 边框颜色
          bg_color: 背景色
        * */
        public String id;
        public String name;
        public String bg_color;
        public String color;
    }
}
