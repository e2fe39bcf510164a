/*
 * Middle section of a price breakdown: a leading tip and its rows.
 */
package com.peltebex.weddinglightning.hall.bean;

import java.io.Serializable;
import java.util.List;

//middle
public class PriceMiddle implements Serializable {

    public String first_tips;
    public List<MiddleListItem> list;
}
