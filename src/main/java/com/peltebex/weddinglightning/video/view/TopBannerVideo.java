package com.peltebex.weddinglightning.video.view;

import android.content.Context;
import android.util.AttributeSet;

import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;

/**
 * The video player of a detail page's top cover pager.
 */
public class TopBannerVideo extends StandardGSYVideoPlayer {

    public TopBannerVideo(Context context, Boolean fullFlag) {
        super(context, fullFlag);
    }

    public TopBannerVideo(Context context) {
        super(context);
    }

    public TopBannerVideo(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
