package com.peltebex.weddinglightning.hall.bean;

import java.io.Serializable;

/**
 * A spacer row: its height in pixels and its colour.
 */
public class HallDividerBean implements Serializable {
    public int height;
    public int color;

    public HallDividerBean(int height, int color) {
        this.height = height;
        this.color = color;
    }
}
