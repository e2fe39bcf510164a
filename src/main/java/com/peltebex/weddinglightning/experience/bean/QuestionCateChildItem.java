/*
 * Serializable leaf option inside a question category, holding its id, pid, title and icon along
 * with a selection flag.
 */
package com.peltebex.weddinglightning.experience.bean;

import java.io.Serializable;

public class QuestionCateChildItem implements Serializable {

    public String id;
    public String pid;
    public String title;
    public String icon;
    /**
     * Defaults to false unless something sets it.
     */
    public boolean isSelect;//是否被选择
}
