/*
 * Wraps a single home index item so it can travel as its own Serializable object.
 */
package com.peltebex.weddinglightning.home.Bean;

import java.io.Serializable;

public class HomeBottomRealIconBean implements Serializable {
    public HomeRealBean.IndexItem indexItem;

    public HomeBottomRealIconBean(HomeRealBean.IndexItem indexItem) {
        this.indexItem = indexItem;
    }
}
