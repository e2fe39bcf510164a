/*
 * One sort option with a title and a value. The two-argument constructor also overrides the
 * inherited show_check flag.
 */
package com.peltebex.weddinglightning.homepage.bean;

import java.io.Serializable;

public class ChooseSortItem extends SelectBean implements Serializable {

    /**
     * "title": "小程序|h5"
     */

    public String title;
    public String value;

    public ChooseSortItem(String title) {
        this.title = title;
    }

    public ChooseSortItem(String title, boolean show_check) {
        this.title = title;
        this.show_check = show_check;
    }
}
