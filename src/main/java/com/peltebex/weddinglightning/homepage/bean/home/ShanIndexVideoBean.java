/*
 * Holds a title and the list of ShanIndexVideoItem entries for the video floor.
 */
package com.peltebex.weddinglightning.homepage.bean.home;

import java.io.Serializable;
import java.util.List;

/**
 * 首页-视频
 */
public class ShanIndexVideoBean implements Serializable {

    public String title;
    public List<ShanIndexVideoItem> item;

}
