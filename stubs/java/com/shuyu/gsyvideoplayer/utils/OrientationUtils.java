// Stand-in for GSYVideoPlayer's OrientationUtils: turns the activity to landscape while the
// device is held sideways, until its listener is released.
package com.shuyu.gsyvideoplayer.utils;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.view.OrientationEventListener;

import com.shuyu.gsyvideoplayer.video.base.GSYVideoPlayer;

public class OrientationUtils {
    private final OrientationEventListener listener;

    /**
     * The player argument goes unused in this stub. The library's OrientationUtils works with the
     * player as the screen turns.
     */
    public OrientationUtils(final Activity activity, GSYVideoPlayer player) {
        listener = new OrientationEventListener(activity.getApplicationContext()) {
            @Override
            public void onOrientationChanged(int degrees) {
                if (degrees == ORIENTATION_UNKNOWN) {
                    return;
                }
                boolean sideways = (degrees > 60 && degrees < 120) || (degrees > 240 && degrees < 300);
                activity.setRequestedOrientation(sideways ? ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE
                        : ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            }
        };
        listener.enable();
    }

    public void releaseListener() {
        listener.disable();
    }
}
