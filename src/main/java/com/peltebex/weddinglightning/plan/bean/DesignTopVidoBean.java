/*
 * Serializable group of PlanDetailBean real-scene videos with a shared cover and title.
 */
package com.peltebex.weddinglightning.plan.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class DesignTopVidoBean implements Serializable {

    public ArrayList<PlanDetailBean.RealSceneVideo> real_scene_video;
    public String cover;
    public String title;

}
