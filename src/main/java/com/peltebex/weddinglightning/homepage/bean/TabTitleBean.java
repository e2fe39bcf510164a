/*
 * One tab title node. allchild nests further TabTitleBean entries, forming a tree of categories.
 */
package com.peltebex.weddinglightning.homepage.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class TabTitleBean implements Serializable {
    /**"id": "1",
     * "title": "婚礼场地",
     * "parent_id": "0",
     * "sort": "1"*/
    public String id,title,parent_id,sort;
    public ArrayList<TabTitleBean> allchild;

}
