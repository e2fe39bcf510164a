package com.peltebex.weddinglightning.plan.bean;

import com.peltebex.lcdiy.bean.BasePlanBean;
import com.peltebex.weddinglightning.video.dbhelper.bean.VideoSrc;

import java.util.ArrayList;

import library.base.bean.BaseHaloBean;

public class PlanDetailBean extends BaseHaloBean {

    /**
     * Payload of the plan detail response; see PlanDetailData for its parts.
     */
    public PlanDetailData data;

    /**
     * A plan as the hall detail lists it: its card, its design images, its real-scene video and
     * images and its element images.
     */
    public static class PlanDetail extends BasePlanBean {
        public ArrayList<PlanDesign> design;
        public ArrayList<RealSceneVideo> real_scene_video;
        public String real_scene_video_poster;
        public ArrayList<PlanRealScene> real_scene_images;
        public ArrayList<PlanElement> element;
    }

    public static class PlanDesign extends DesignTopItemBean {
    }

    public static class PlanRealScene extends DesignTopItemBean {
    }

    public static class PlanElement extends DesignTopItemBean {
    }

    public static class RealSceneVideo extends VideoSrc {
    }
}
