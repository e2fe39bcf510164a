/*
 * Maps short definition codes to display labels and stores one chosen definition index in
 * preferences under a single fixed key shared by save and load.
 */
package com.peltebex.weddinglightning.video;

import android.content.Context;

import library.util.PreferenceUtil;

/**
 * function:视频清晰度辅助工具类
 */

public class VideoDefinitionHelper {

    public static final String DEFINITION_KEY="video_definition_key";

    public static String getDefinitionLabel(String label) {
        // Switching on a null label throws NullPointerException; matching is case-sensitive, so
        // "sd" falls to the default.
        switch (label) {
            case "FD":
                return "流畅";

            case "SD":
                return "高清";

            case "LD":
                return "普通";

            default:
                return "未知";

        }
    }

    public static void saveDefinition(Context mContext, int index){
        PreferenceUtil.getInstance().putInt(mContext,DEFINITION_KEY,index);
    }

    public static int loadDefinition(Context mContext, int defaultValue){
        return PreferenceUtil.getInstance().getInt(mContext,DEFINITION_KEY,defaultValue);
    }
}
