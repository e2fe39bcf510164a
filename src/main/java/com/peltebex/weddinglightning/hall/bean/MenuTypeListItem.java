/*
 * Middle level of a menu: a type label and its MenuNameListItem dishes.
 */
package com.peltebex.weddinglightning.hall.bean;

import java.io.Serializable;
import java.util.List;

public class MenuTypeListItem implements Serializable {
    public List<MenuNameListItem> list;
    public String type;
}
