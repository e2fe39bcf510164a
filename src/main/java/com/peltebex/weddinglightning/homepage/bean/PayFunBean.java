/*
 * A selectable payment option pairing a display title with a string value.
 */
package com.peltebex.weddinglightning.homepage.bean;

import java.io.Serializable;

public class PayFunBean extends SelectBean implements Serializable {
    /**
     "title":"免费",
     "value":"1"
     */
    public String title;
    public String value;
}
