/*
 * Pairs a title with float percent and price values, all set through the constructor and publicly
 * writable afterwards.
 */
package com.peltebex.weddinglightning.knowledge.weddingtool.bean;

import java.io.Serializable;

public class PercentBean implements Serializable{

    public String title;
    public float percent;
    public float price;


    public PercentBean(String title, float percent, float price) {
        this.title = title;
        this.percent = percent;
        this.price = price;
    }
}
