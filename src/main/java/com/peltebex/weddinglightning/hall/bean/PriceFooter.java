/*
 * Footer section of a price breakdown: a leading tip and its rows.
 */
package com.peltebex.weddinglightning.hall.bean;

import java.io.Serializable;
import java.util.List;

//footer
public class PriceFooter implements Serializable {

    public String first_tips;
    public List<FooterListItem> list;
}
