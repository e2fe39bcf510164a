/*
 * Waits one second on a Handler, then routes through the SplashJumpTarget: home if logged in, else
 * login.
 */
package com.peltebex.weddinglightning.splash;

import android.os.Handler;

public class DelayedSplashJumper {

    private static final String TAG = DelayedSplashJumper.class.getSimpleName();

    SplashJumpTarget target;

    public DelayedSplashJumper(SplashJumpTarget target) {
        this.target = target;
    }

    public void scheduleJump(){
        // The no-argument Handler needs a Looper on the calling thread.
        Handler handler = new Handler();
        // 延迟1秒后根据登录状态跳转
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (target.isLoggedIn()) {
                    target.goHome();
                } else {
                    target.goToLogin();
                }
            }
        }, 1000);
    }
}
