package com.peltebex.weddinglightning.hall.bean;

import java.io.Serializable;
import java.util.List;

/**
 * The hall detail's menu row: the menu's name, its counts of dish types and dishes, and the
 * hall's menus.
 */
public class HallMenuBean implements Serializable {
    public List<WeddingMenuItem> menus_list;
    public String type_num;//菜品分类数
    public String dishes_num;//菜品数
    public String menus_name;//菜单名
}
