package com.peltebex.weddinglightning.video.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The video page of a hotel's top banner: the list cover player, which keeps each video's
 * playback position.
 */
public class TopBannerVideo extends ListCoverVideo {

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
