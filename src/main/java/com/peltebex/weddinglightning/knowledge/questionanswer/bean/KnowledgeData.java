/*
 * Holds a list of categories, each with nested child categories.
 */
package com.peltebex.weddinglightning.knowledge.questionanswer.bean;

import java.io.Serializable;
import java.util.List;

public class KnowledgeData implements Serializable {
    public List<QuestionCateItem> list;
}
