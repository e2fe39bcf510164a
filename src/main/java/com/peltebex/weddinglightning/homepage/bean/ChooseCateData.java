/*
 * A titled filter section whose list holds the selectable ChooseCateItem options.
 */
package com.peltebex.weddinglightning.homepage.bean;

import java.io.Serializable;
import java.util.List;

public class ChooseCateData implements Serializable{
    /**
     * "title": "分类",
     * "list": [{
     * "title": "小程序|h5"
     * }, ...]
     */

    public String title ;
    public List<ChooseCateItem> list;
}
