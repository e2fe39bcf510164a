/*
 * A titled filter section whose list holds the selectable ChooseSceneItem options.
 */
package com.peltebex.weddinglightning.homepage.bean;

import java.io.Serializable;
import java.util.List;

public class ChooseSceneData implements Serializable {




    /**
     * "title": "场景",
     * "list": [{
     * "title": "全部"
     * }, ...]
     */

    public String title ;
    public List<ChooseSceneItem> list;
}
