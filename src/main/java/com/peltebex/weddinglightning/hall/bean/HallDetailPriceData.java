/*
 * Hall price breakdown: hall card, middle and footer sections of itemised rows, and total and sale
 * price text.
 */
package com.peltebex.weddinglightning.hall.bean;

import java.io.Serializable;

public class HallDetailPriceData implements Serializable {
    public PriceHallData hall;
    public PriceMiddle middle;
    public PriceFooter footer;
    public String total_price;
    public String sale_price;
}
