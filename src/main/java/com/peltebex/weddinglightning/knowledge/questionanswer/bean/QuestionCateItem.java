/*
 * Top-level category with a title, a tool set title and its list of child categories.
 */
package com.peltebex.weddinglightning.knowledge.questionanswer.bean;

import java.io.Serializable;
import java.util.List;

public class QuestionCateItem implements Serializable {
    public String id;
    public String title;
    public String tool_set_title;
    public List<QuestionCateChildItem> child;
}
