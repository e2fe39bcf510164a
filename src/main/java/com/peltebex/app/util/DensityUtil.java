package com.peltebex.app.util;

import android.content.Context;

/**
 * The conversions of {@link ScreenUtil} under the name most dialogs use, plus {@link #toPx}.
 */
public class DensityUtil extends ScreenUtil {

    /** Converts a dp value to px. */
    public static int toPx(Context context, float dp) {
        return dp2px(context, dp);
    }
}
