/*
 * Innermost dish entry of a menu, with int id, menu_id and type plus name and cate text.
 */
package com.peltebex.weddinglightning.hall.bean;

import java.io.Serializable;

public class MenuNameListItem implements Serializable {
    public int id;//item_id 商品id
    public int menu_id;
    public String name;//name 做为标题
    public String cate;
    public int type;
}
