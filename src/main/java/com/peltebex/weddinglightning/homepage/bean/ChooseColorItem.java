/*
 * One colour option. Passing show_check overrides the inherited default of true; the one-argument
 * form keeps it.
 */
package com.peltebex.weddinglightning.homepage.bean;

import java.io.Serializable;

public class ChooseColorItem extends SelectBean implements Serializable {

    /**
     * "title": "小程序|h5"
     */

    public String title;

    public ChooseColorItem(String title) {
        this.title = title;
    }

    public ChooseColorItem(String title, boolean show_check) {
        this.title = title;
        this.show_check = show_check;
    }
}
