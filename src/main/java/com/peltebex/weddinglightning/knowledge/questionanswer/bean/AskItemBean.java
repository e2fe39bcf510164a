/*
 * One related-question entry: an id, a title, and all three counts stored as strings.
 */
package com.peltebex.weddinglightning.knowledge.questionanswer.bean;

import java.io.Serializable;

/**
 * 提问参考---相关提问的bean
 */

public class AskItemBean implements Serializable{
    public String id;
    public String title;
    public String point_num;
    public String question_num;
    public String views;
}
