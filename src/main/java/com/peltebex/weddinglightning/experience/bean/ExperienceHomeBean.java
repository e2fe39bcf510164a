/*
 * Response wrapper for the experience-hall home request: it adds the decoded payload to the common
 * response base.
 */
package com.peltebex.weddinglightning.experience.bean;

import library.base.bean.BaseHaloBean;

/**
 * 功能：体验馆home接口
 */

public class ExperienceHomeBean extends BaseHaloBean{
    /**
     * Payload of the home response. It is left null unless the response sets it.
     */
    public ExperienceHomeData data;
}
