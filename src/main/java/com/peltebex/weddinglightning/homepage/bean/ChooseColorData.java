/*
 * A titled filter section whose list holds the selectable ChooseColorItem options.
 */
package com.peltebex.weddinglightning.homepage.bean;

import java.io.Serializable;
import java.util.List;

public class ChooseColorData  implements Serializable{



    /**
     * "title": "颜色",
     * "list": [{
     * "title": "全部"
     * }, ...]
     */

    public String title ;
    public List<ChooseColorItem> list;
}
