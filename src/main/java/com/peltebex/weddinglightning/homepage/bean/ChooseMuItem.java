/*
 * A titled group of ChooseNormalItem options. The constructor stores chooseType as given; nothing
 * here interprets it.
 */
package com.peltebex.weddinglightning.homepage.bean;

import java.io.Serializable;
import java.util.List;

public class ChooseMuItem implements Serializable {

    public String title;
    public List<ChooseNormalItem> list;
    public String chooseType;

    public ChooseMuItem(String title, List<ChooseNormalItem> list, String chooseType) {
        this.title = title;
        this.list = list;
        this.chooseType = chooseType;
    }
}
