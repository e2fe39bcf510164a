/*
 * Groups tools by category. Each ToolsData has a cate_id, a title and its MarryToolBean list, and
 * the outer list holds the groups.
 */
package com.peltebex.weddinglightning.knowledge.questionanswer.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 婚礼工具列表
 */

    public class ToolsListData implements Serializable{
        public ArrayList<ToolsData> list;

    public static class ToolsData implements Serializable{
        public String cate_id;
        public ArrayList<MarryToolBean> list;
        public String title;
    }
}
