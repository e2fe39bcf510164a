/*
 * Serializable payload pairing a list of ChooseCityItem entries with a tips string.
 */
package com.peltebex.weddinglightning.homepage.bean;

import java.io.Serializable;
import java.util.List;

public class ChooseCityData  implements Serializable {
    public List<ChooseCityItem> shop;
    public String tips;
}
