/*
 * Serializable holder for a chosen menu's title, desk count and id. The constructor takes title
 * first and menuId last, not in field order.
 */
package com.peltebex.weddinglightning.eventbus;

import java.io.Serializable;

public class HallDetailChoosedMenuEvent implements Serializable {
    public String menuId;
    public String title;
    public String deskNum;

    public HallDetailChoosedMenuEvent(String title, String deskNum,String menuId) {
        this.title = title;
        this.deskNum = deskNum;
        this.menuId = menuId;
    }
}
