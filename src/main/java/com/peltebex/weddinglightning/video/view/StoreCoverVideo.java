package com.peltebex.weddinglightning.video.view;

import android.content.Context;
import android.util.AttributeSet;

import com.peltebex.weddinglightning.homepage.fragment.homefragmentimpl.adapter.DetailCoverVideo;
import com.peltebex.weddinglightning.homepage.fragment.homefragmentimpl.adapter.VideoType;

import java.util.ArrayList;
import java.util.List;

/**
 * The cover video of the home and store lists: the detail player with its definition switch,
 * given its definitions as list entries.
 */
public class StoreCoverVideo extends DetailCoverVideo {

    public StoreCoverVideo(Context context, Boolean fullFlag) {
        super(context, fullFlag);
    }

    public StoreCoverVideo(Context context) {
        super(context);
    }

    public StoreCoverVideo(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setVideoList(List<VideoEntry> videos, int selectedIndex) {
        setVideoTypes(new ArrayList<VideoType>(videos), selectedIndex);
    }
}
