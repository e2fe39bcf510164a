package com.peltebex.weddinglightning.homepage.bean;

import java.io.Serializable;

public class VideoTypeBean implements Serializable {
    /**
     *     "play_url": "http://mp4.vjshi.com/2016-08-30/a68b2927e8c60402301fb5bd169bbe83.mp4-0", //播放地址  视频宽度和高度
     "time": "146",
     "size": "46458989",
     "height": "720",
     "width": "1280",
     "definition": "1080"  //清晰度 "1080"  "720"  "标清"
     */

    public String play_url;
    public String time;
    public String size;
    public String height;
    public String width;
    /**
     * Can hold non-numeric text, so treat it as a label, not a number.
     */
    public String definition;
}
