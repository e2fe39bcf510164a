/*
 * Holds a list of QuestionCateItem declared as List, so any List implementation can be assigned to
 * it.
 */
package com.peltebex.weddinglightning.questionanswer.bean;

import com.peltebex.weddinglightning.experience.bean.QuestionCateItem;

import java.io.Serializable;
import java.util.List;

public class QuestionListData implements Serializable {

    public List<QuestionCateItem> list;
}
