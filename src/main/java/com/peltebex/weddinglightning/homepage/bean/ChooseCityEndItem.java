/*
 * Serializable item carrying the tips text that ChooseCityEndAdapter binds into its row.
 */
package com.peltebex.weddinglightning.homepage.bean;

import java.io.Serializable;

public class ChooseCityEndItem implements Serializable {
    public String tips;

    public ChooseCityEndItem(String tips) {
        this.tips = tips;
    }
}
