/*
 * Input to TopCoverBinder: a type that is copied onto every tab, plus the tab trees.
 */
package com.peltebex.weddinglightning.hotel.bean;

import java.io.Serializable;
import java.util.List;

public class TopCoverBean  implements Serializable{
    public String type;
    public List<CoverTopBean> cover;
}
