/*
 * One selectable label/value option. The two-argument constructor takes label first, and the empty
 * one leaves both fields null.
 */
package com.peltebex.weddinglightning.homepage.bean;

public class ChooseNormalItem extends SelectBean {
    public String value;
    public String label;

    public ChooseNormalItem() {
    }

    public ChooseNormalItem(String label, String value) {
        this.value = value;
        this.label = label;
    }
}
