/*
 * Image entry with path, width and height; clickable starts as true unless set otherwise.
 */
package com.peltebex.weddinglightning.plan.bean;

import java.io.Serializable;

/**
 * 微设计封面或详情的主图片地址bean
 */

public class DesignTopItemBean implements Serializable {
    public String path;//图片地址
    public boolean clickable = true;//是否可点击
    public int width;
    public int height;
}
