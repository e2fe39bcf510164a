/*
 * Holds one case entry with title, cover, style, category id, a price kept as text, an integer
 * amount and a version.
 */
package com.peltebex.weddinglightning.homepage.bean.home;

import java.io.Serializable;

public class CaseVrItem implements Serializable {

    public String title;
    public String cover;
    public String sub_title;
    public String style;
    public String cate_id;
    public String sell_price;
    public String subtitle;
    public int amount;
    public String version;
    public String id;
}
