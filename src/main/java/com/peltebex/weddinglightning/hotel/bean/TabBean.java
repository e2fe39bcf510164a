/*
 * First-level cover tab built by TopCoverBinder, holding its second-level items, its raw entries
 * and its index.
 */
package com.peltebex.weddinglightning.hotel.bean;

import java.io.Serializable;
import java.util.List;

public class TabBean implements Serializable {
    public String type;
    public boolean is_selected = false;
    public int tab_index;
    public List<TabItem> list;
    public List<CoverTopBean.ListBean> cover;
}
