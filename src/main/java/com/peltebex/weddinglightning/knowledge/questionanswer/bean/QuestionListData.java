/*
 * Same shape as KnowledgeData: a list of categories with their children.
 */
package com.peltebex.weddinglightning.knowledge.questionanswer.bean;

import java.io.Serializable;
import java.util.List;

public class QuestionListData implements Serializable {
    public List<QuestionCateItem> list;
}
