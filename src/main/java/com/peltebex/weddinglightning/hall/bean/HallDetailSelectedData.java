/*
 * One set of picks on a hall page, all as text; HallSelectionCache stores these under a String
 * key.
 */
package com.peltebex.weddinglightning.hall.bean;

import java.io.Serializable;

public class HallDetailSelectedData implements Serializable {
    public String goodsSelectedId;//商品选中或但id
    public String goodsSelectedType;//商品选中或但type
    public String menuSelectedId;//菜单选中或但id
    public String menuSelectedCate;//菜单选中或但cate
    public String orderDesk;//预定桌数
}
