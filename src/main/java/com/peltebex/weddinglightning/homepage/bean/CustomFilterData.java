/*
 * Serializable payload holding a list of CustomTypeFilterItem groups.
 */
package com.peltebex.weddinglightning.homepage.bean;

import java.io.Serializable;
import java.util.List;

public class CustomFilterData  implements Serializable {
    public List<CustomTypeFilterItem>list;
}
