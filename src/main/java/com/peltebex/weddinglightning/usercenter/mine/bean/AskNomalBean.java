/*
 * Plain Serializable holder of an id, a title, an int question_num and a list of nested AskTag
 * entries, each with colours, id and title.
 */
package com.peltebex.weddinglightning.usercenter.mine.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class AskNomalBean implements Serializable {

    public String id;
    public String title;
    public int question_num;
    public ArrayList<AskTag> cate;

    public static class AskTag implements Serializable {
        public String bg_color;
        public String color;
        public String id;
        public String title;
    }

}
