/*
 * Serializable base for selectable items: two flags, both false by default, and a display name.
 */
package com.peltebex.weddinglightning.baserooter.dialog;

import java.io.Serializable;

public class BaseSelectBean implements Serializable {

    public boolean is_checked = false;
    public boolean is_selected = false;
    public String display_select_name;
}
