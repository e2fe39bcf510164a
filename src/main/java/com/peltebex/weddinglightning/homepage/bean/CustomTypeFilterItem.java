/*
 * Serializable filter group with a key and title over a list of CustomFiterItem options.
 */
package com.peltebex.weddinglightning.homepage.bean;

import java.io.Serializable;
import java.util.List;

public class CustomTypeFilterItem implements Serializable {
    public String key;
    public String title;
    public List<CustomFiterItem>list;
}
