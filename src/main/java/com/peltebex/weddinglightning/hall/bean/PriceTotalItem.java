/*
 * Single total-price row; the constructor stores the given text as is.
 */
package com.peltebex.weddinglightning.hall.bean;

import java.io.Serializable;

public class PriceTotalItem implements Serializable {
    public String price;

    public PriceTotalItem(String price) {
        this.price = price;
    }
}
