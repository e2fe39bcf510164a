/*
 * Serializable event pairing an int type with a keyword. The empty default is replaced by whatever
 * the constructor receives, including null.
 */
package com.peltebex.weddinglightning.eventbus;

import java.io.Serializable;

/**
 * 首页搜索
 */
public class OnHomeSearch implements Serializable {
    // type
    public int type;

    public String keyword = "";

    public OnHomeSearch(int type, String keyword) {
        this.type = type;
        this.keyword = keyword;
    }
}
