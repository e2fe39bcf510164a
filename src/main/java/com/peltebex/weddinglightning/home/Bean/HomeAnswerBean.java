/*
 * Holds one question entry as a Serializable object with public fields and no logic. The nested
 * types carry the asker's details with attached images and the category tags, so the whole tree
 * serializes together.
 */
package com.peltebex.weddinglightning.home.Bean;

import java.io.Serializable;
import java.util.ArrayList;

public class HomeAnswerBean implements Serializable {

    public String id;
    public String title;
    public String content;
    public QuestionAsk ask;
    /**
     * The counts are strings, not numbers, so callers must parse them before doing arithmetic.
     */
    public String point_num;
    public String question_num;
    public String views;
    public ArrayList<QuestionTag> cate;

    public static class QuestionAsk implements Serializable {
        public String id;
        public String role;
        public String avatar;
        public String username;
        public String content;
        public ArrayList<AskImage> image;
    }

    public static class QuestionTag implements Serializable {
        public String id;
        public String title;
        public String bg_color;
        public String color;
    }

    public static class AskImage implements Serializable {
        public String id;
        public String src;
    }
}
