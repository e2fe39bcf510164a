/*
 * Floor plan image of a hall: path, with height and width held as text.
 */
package com.peltebex.weddinglightning.hall.bean;

import java.io.Serializable;

//house_plan
public class HousePlan implements Serializable {

    public String path;
    public String height;
    public String width;
}
