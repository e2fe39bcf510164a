/*
 * Bean wrapping tool groups; the list fragment draws the whole bean as one item.
 */
package com.peltebex.weddinglightning.knowledge.questionanswer.bean;

import library.base.bean.BaseHaloBean;

public class ToolsListBean extends BaseHaloBean{
    public ToolsListData data;
}
