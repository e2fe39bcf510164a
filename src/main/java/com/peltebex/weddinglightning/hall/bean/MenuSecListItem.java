/*
 * Titled menu section holding MenuTypeListItem groups, which in turn hold MenuNameListItem dishes.
 */
package com.peltebex.weddinglightning.hall.bean;

import java.io.Serializable;
import java.util.List;

//list
public class MenuSecListItem implements Serializable {

    public String title;
    public List<MenuTypeListItem> list;
}
