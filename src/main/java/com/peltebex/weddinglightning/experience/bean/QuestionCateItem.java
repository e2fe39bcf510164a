/*
 * Serializable question category holding its id, titles and a list of child options of type
 * QuestionCateChildItem.
 */
package com.peltebex.weddinglightning.experience.bean;

import java.io.Serializable;
import java.util.List;

public class QuestionCateItem implements Serializable {

    public String id;
    public String title;
    public String tool_set_title;
    /**
     * Nested options for this category; this is null if it is never set.
     */
    public List<QuestionCateChildItem> child;
}
