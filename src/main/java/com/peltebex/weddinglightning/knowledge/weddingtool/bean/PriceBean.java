/*
 * Pairs a string id with an integer price, both set by the constructor.
 */
package com.peltebex.weddinglightning.knowledge.weddingtool.bean;

import java.io.Serializable;

public class PriceBean implements Serializable{

    public String id;
    public int price;

    public PriceBean(String id, int price) {
        this.id = id;
        this.price = price;
    }
}
