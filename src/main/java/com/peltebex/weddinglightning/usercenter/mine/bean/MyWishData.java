/*
 * Serializable wrapper around one List of MyWishItem entries.
 */
package com.peltebex.weddinglightning.usercenter.mine.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 功能：咨询单data数据
 */

public class MyWishData implements Serializable {

    public List<MyWishItem> list;
}
