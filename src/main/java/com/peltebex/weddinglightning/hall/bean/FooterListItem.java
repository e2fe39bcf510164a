/*
 * One footer row of a price breakdown: title, subtitle and price text.
 */
package com.peltebex.weddinglightning.hall.bean;

import java.io.Serializable;

public class FooterListItem implements Serializable {
    public String title;
    public String subtitle;
    public String price;
}
