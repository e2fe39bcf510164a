package com.peltebex.app.util;

import android.content.Context;
import android.util.DisplayMetrics;

import com.peltebex.app.statusbar.StatusBarUtil;

/**
 * Screen size and unit conversions. The dp/dip/px/sp conversions round to the nearest pixel.
 */
public class ScreenUtil {

    /** Status bar height in px, kept by each status bar height lookup; 0 until the first. */
    public static int statusBarHeight;

    /** Top safe inset of a display cutout in px, written by the splash screen; 0 without one. */
    public static int safeInsetTop;

    private static DisplayMetrics metrics(Context context) {
        return context.getResources().getDisplayMetrics();
    }

    public static int getScreenWidth(Context context) {
        return metrics(context).widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return metrics(context).heightPixels;
    }

    public static int getStatusBarHeight(Context context) {
        return StatusBarUtil.getStatusBarHeight(context);
    }

    public static int dp2px(Context context, float dp) {
        return (int) (dp * metrics(context).density + 0.5f);
    }

    public static int dip2px(Context context, float dp) {
        return dp2px(context, dp);
    }

    public static int dipToPx(Context context, float dp) {
        return dp2px(context, dp);
    }

    public static int dpToPx(Context context, float dp) {
        return dp2px(context, dp);
    }

    public static int px2dp(Context context, float px) {
        return (int) (px / metrics(context).density + 0.5f);
    }

    public static int px2dip(Context context, float px) {
        return px2dp(context, px);
    }

    public static int px2sp(Context context, float px) {
        return (int) (px / metrics(context).scaledDensity + 0.5f);
    }

    public static int pxToSp(Context context, float px) {
        return px2sp(context, px);
    }
}
