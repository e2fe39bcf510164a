/*
 * Pairs a tool-list bean with a category id, both passed to the constructor and kept as public
 * fields.
 */
package com.peltebex.weddinglightning.knowledge.questionanswer.bean;

import java.io.Serializable;

public class MarryToolsItem implements Serializable{
    public ToolsListBean listBean;
    public String cate_id;

    public MarryToolsItem(ToolsListBean listBean, String cate_id) {
        this.listBean = listBean;
        this.cate_id = cate_id;
    }
}
