/*
 * Pairs a ToolsListBean with a category id string; the constructor stores both references as
 * given.
 */
package com.peltebex.weddinglightning.questionanswer.bean;

import java.io.Serializable;

/**
 * 实现嵌套recycler的实体类
 */

public class MarryToolsItem implements Serializable {
    public ToolsListBean listBean;
    public String cate_id;

    public MarryToolsItem(ToolsListBean listBean, String cate_id) {
        this.listBean = listBean;
        this.cate_id = cate_id;
    }
}
