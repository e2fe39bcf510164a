/*
 * Serializable holder for one guide page, carrying only the image resource id it shows.
 */
package com.peltebex.weddinglightning.splash.bean;

import java.io.Serializable;

/**
 * 程序引导页
 *
 */

public class GuideItem implements Serializable {

    /**
     * 图片资源id
     */
    public int res_id;

    public GuideItem(int res_id) {
        this.res_id = res_id;
    }
}
