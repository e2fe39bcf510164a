/*
 * Groups tools in two levels: list holds ToolsData sections, each with a title, a cate_id and its
 * own MarryToolBean list.
 */
package com.peltebex.weddinglightning.questionanswer.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 婚礼工具 工具集合实体类
 */

public class ToolsListData implements Serializable {

    public ArrayList<ToolsData> list;

    public static class ToolsData implements Serializable{
        public String title;
        public ArrayList<MarryToolBean> list;
        public String cate_id;
    }

}
