package com.peltebex.weddinglightning.video.view;

import com.peltebex.weddinglightning.homepage.fragment.homefragmentimpl.adapter.VideoType;

/**
 * A definition of a list video (label and address), as the switch dialog of the player lists it.
 */
public class VideoEntry extends VideoType {

    public VideoEntry(String name, String url) {
        super(name, url);
    }
}
