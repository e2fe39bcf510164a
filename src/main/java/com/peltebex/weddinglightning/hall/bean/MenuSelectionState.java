/*
 * Holds a menu pick: index -1 means none chosen, alongside a changed flag and a replacement
 * WeddingMenuItem list.
 */
package com.peltebex.weddinglightning.hall.bean;

import java.util.List;

public class MenuSelectionState {
    //用户选择的菜单
    public int selectedIndex = -1;
    //标记是否有改变
    public boolean changed = false;
    //新的数据源
    public List<WeddingMenuItem> menuItems;
}
