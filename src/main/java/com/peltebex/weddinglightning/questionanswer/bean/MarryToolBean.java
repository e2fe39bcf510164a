/*
 * One tool entry made only of string fields, grouped inside ToolsListData.ToolsData lists.
 */
package com.peltebex.weddinglightning.questionanswer.bean;

import java.io.Serializable;

/**
 * 婚礼工具实体
 */

public class MarryToolBean implements Serializable {
    public String id;
    public String title;
    public String subtitle;
    public String value;
    public String src;
    public String module;
}
