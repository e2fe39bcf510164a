// Stand-in for Umeng analytics (not served here): page sessions are counted for no one, so
// onResume/onPause record nothing.
package com.umeng.analytics;

import android.content.Context;

public class MobclickAgent {

    public static void onResume(Context context) {
    }

    public static void onPause(Context context) {
    }
}
