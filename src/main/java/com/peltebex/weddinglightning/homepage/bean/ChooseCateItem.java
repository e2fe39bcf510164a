/*
 * One category option. The two-argument constructor also sets the inherited show_check flag, which
 * otherwise stays true.
 */
package com.peltebex.weddinglightning.homepage.bean;

import java.io.Serializable;

public class ChooseCateItem extends SelectBean implements Serializable {

    /**
     * "title": "小程序|h5"
     */

    public String title;
    public String value;


    public ChooseCateItem(String title) {
        this.title = title;
    }

    public ChooseCateItem(String title, boolean show_check) {
        this.title = title;
        this.show_check = show_check;
    }
}
