/*
 * A titled date group whose months are held as plain strings.
 */
package com.peltebex.weddinglightning.homepage.bean;

import java.io.Serializable;
import java.util.List;

public class EventDateItem implements Serializable {
    public String title;
    public List<String> month;
}
