/*
 * Holds one ToolsListData under data and adds nothing else.
 */
package com.peltebex.weddinglightning.questionanswer.bean;

import library.base.bean.BaseHaloBean;

/**
 * 婚礼工具实体类
 */

public class ToolsListBean extends BaseHaloBean {
    public ToolsListData data;

}
