/*
 * A media path together with its height and width, both held as strings.
 */
package com.peltebex.weddinglightning.homepage.bean;

import java.io.Serializable;

public class VideoIntroBean implements Serializable {
    /**
     "height": "1920",
     "width": "1080"*/

    public String path;
    public String height;
    public String width;
}
