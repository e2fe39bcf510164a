/*
 * One middle-section row of a price breakdown: title, subtitle and price text.
 */
package com.peltebex.weddinglightning.hall.bean;

import java.io.Serializable;

//list
public class MiddleListItem implements Serializable {

    public String title;
    public String subtitle;
    public String price;
}
