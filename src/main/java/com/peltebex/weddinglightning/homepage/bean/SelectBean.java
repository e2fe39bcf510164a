/*
 * Base for selectable items: is_selected and is_checked start false, and show_check starts true.
 */
package com.peltebex.weddinglightning.homepage.bean;

import java.io.Serializable;

public class SelectBean implements Serializable {

    public boolean is_selected = false;
    public boolean is_checked = false;
    public boolean show_check = true;
}
