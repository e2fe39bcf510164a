// Stand-in for GSYVideoPlayer's GSYVideoType: how every player fits the video into its frame.
package com.shuyu.gsyvideoplayer.utils;

public class GSYVideoType {
    /** The whole video, its own shape kept. */
    public static final int SCREEN_TYPE_DEFAULT = 0;
    /** A 16:9 picture. */
    public static final int SCREEN_TYPE_16_9 = 1;
    /** A 4:3 picture. */
    public static final int SCREEN_TYPE_4_3 = 2;
    /** The frame filled, the video's shape kept and its edges cut. */
    public static final int SCREEN_TYPE_FULL = 4;
    /** The frame filled, the video stretched. */
    public static final int SCREEN_MATCH_FULL = -4;

    private static int showType = SCREEN_TYPE_DEFAULT;

    public static int getShowType() {
        return showType;
    }

    public static void setShowType(int type) {
        showType = type;
    }
}
