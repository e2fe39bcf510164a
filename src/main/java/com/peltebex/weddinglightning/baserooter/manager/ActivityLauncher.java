package com.peltebex.weddinglightning.baserooter.manager;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.peltebex.weddinglightning.R;

/**
 * Starts the app's screens. A screen started with needLogin opens only for a logged-in user;
 * otherwise the login screen opens instead, carrying the intent as its target, which it starts
 * once the login succeeds.
 */
public class ActivityLauncher {
    /**
     * Request code of startActivityForResult; the calling screens check for it in
     * onActivityResult.
     */
    public static final int REQUEST_CODE = 9;

    public static void startActivity(Context context, Intent intent, boolean needLogin) {
        startActivityOptionalAnim(context, intent, needLogin, true);
    }

    /**
     * With anim false the screen appears without the slide-in transition.
     */
    public static void startActivityOptionalAnim(Context context, Intent intent, boolean needLogin,
                                                 boolean anim) {
        if (needLogin && !LoginSession.isLoggedIn()) {
            LoginGuard.getInstance().showLoginOnce(context, intent);
            return;
        }
        if (!(context instanceof Activity)) {
            // Started from the application or a service there is no task to join.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
        overrideTransition(context, anim);
    }

    /**
     * The result comes back to the calling activity under REQUEST_CODE. A context that is not an
     * activity can't receive a result, so the screen is then only started.
     */
    public static void startActivityForResult(Context context, Intent intent, boolean needLogin) {
        if (!(context instanceof Activity)) {
            startActivity(context, intent, needLogin);
            return;
        }
        if (needLogin && !LoginSession.isLoggedIn()) {
            LoginGuard.getInstance().showLoginOnce(context, intent);
            return;
        }
        ((Activity) context).startActivityForResult(intent, REQUEST_CODE);
        overrideTransition(context, true);
    }

    private static void overrideTransition(Context context, boolean anim) {
        if (context instanceof Activity) {
            if (anim) {
                ((Activity) context).overridePendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_to_left);
            } else {
                ((Activity) context).overridePendingTransition(0, 0);
            }
        }
    }
}
