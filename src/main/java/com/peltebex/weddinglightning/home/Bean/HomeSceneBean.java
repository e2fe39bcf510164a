package com.peltebex.weddinglightning.home.Bean;

import com.peltebex.weddinglightning.homepage.bean.HomeDetailBean;

import java.io.Serializable;
import java.util.ArrayList;

public class HomeSceneBean implements Serializable {
    /**
     * Holds the scene list handed to the constructor; the reference is stored directly.
     */
    public ArrayList<HomeDetailBean.Scene> scene;

    /**
     * Wraps a list of scene entries in one Serializable object, keeping the given list reference.
     */
    public HomeSceneBean(ArrayList<HomeDetailBean.Scene> scene) {
        this.scene = scene;
    }
}
