/*
 * Serializable holder of one String field, total_desc, and nothing else.
 */
package com.peltebex.weddinglightning.usercenter.mine.bean;

import java.io.Serializable;

/**
 * 功能：数量
 */

public class MyTotal implements Serializable{
    public String total_desc;
}
