/*
 * Child category that points to its parent by pid, with an isSelect boolean that defaults to
 * false.
 */
package com.peltebex.weddinglightning.knowledge.questionanswer.bean;

import java.io.Serializable;

public class QuestionCateChildItem implements Serializable {
    public String id;
    public String pid;
    public String title;
    public String icon;
    public boolean isSelect;
}
