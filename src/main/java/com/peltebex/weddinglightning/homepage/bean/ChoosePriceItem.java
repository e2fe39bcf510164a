/*
 * One price option whose value is a list of strings, not a single string. The two-argument
 * constructor also overrides show_check.
 */
package com.peltebex.weddinglightning.homepage.bean;

import java.io.Serializable;
import java.util.List;

public class ChoosePriceItem extends SelectBean implements Serializable {

    /**
     * "title": "小程序|h5"
     */


    public String title;
    public List<String> value;

    public ChoosePriceItem(String title) {
        this.title = title;
    }

    public ChoosePriceItem(String title, boolean show_check) {
        this.title = title;
        this.show_check = show_check;
    }
}
