package com.peltebex.weddinglightning.hall.bean;

import java.io.Serializable;

/**
 * The plan tabs row (design, real scene, element); selectedIndex is the tab shown.
 */
public class PlanTabBean implements Serializable {
    public int selectedIndex;

    public PlanTabBean(int selectedIndex) {
        this.selectedIndex = selectedIndex;
    }
}
