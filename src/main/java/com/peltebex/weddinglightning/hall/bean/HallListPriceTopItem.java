package com.peltebex.weddinglightning.hall.bean;

import java.io.Serializable;

/**
 * The header of a package's hall list: the package's cover, name and price.
 */
public class HallListPriceTopItem implements Serializable {
    public String cover;
    public String title;
    public String price;
}
