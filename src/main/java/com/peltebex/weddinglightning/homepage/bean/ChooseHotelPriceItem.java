/*
 * A price option that adds an interval list to the label and value it inherits.
 */
package com.peltebex.weddinglightning.homepage.bean;

import java.util.List;

public class ChooseHotelPriceItem extends ChooseNormalItem {

    /**
     "label":"全部",
     "value":"all",
     "interval":[]
     */

    public List<String> interval;
}
