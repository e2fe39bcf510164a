/*
 * Selectable entry built on BaseSelectBean that pairs a title with a value, both supplied to the
 * constructor.
 */
package com.peltebex.weddinglightning.homepage.bean;

import com.peltebex.weddinglightning.baserooter.dialog.BaseSelectBean;

public class PopChooseNormalItem extends BaseSelectBean {

    public String title;
    public String value;

    public PopChooseNormalItem(String title, String value) {
        this.title = title;
        this.value = value;
    }
}
