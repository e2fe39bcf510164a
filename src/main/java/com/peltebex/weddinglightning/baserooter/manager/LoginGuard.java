/*
 * Opens the login screen at most once through one shared instance, until resetLoginFlag clears the
 * flag; the quick-login screen is started directly and has its own flag.
 */
package com.peltebex.weddinglightning.baserooter.manager;

import android.content.Context;
import android.content.Intent;

import com.peltebex.weddinglightning.baserooter.login.LoginActivity;
import com.peltebex.weddinglightning.baserooter.login.LoginQuickActivity;

import library.manager.ActivitiesManager;

/**
 * 控制未登录跳转登陆
 */
public class LoginGuard {
    private static LoginGuard instance = null;

    /**
     * Set when the login screen is launched; further showLoginOnce calls do nothing until
     * resetLoginFlag runs.
     */
    private boolean loginShowing = false;

    private boolean quickLoginShowing = false;

    public static synchronized LoginGuard getInstance() {
        if (instance == null) {
            synchronized (LoginGuard.class) {
                if (instance == null) {
                    instance = new LoginGuard();
                }
            }
        }
        return instance;

    }

    /**
     * 显示登录注册页面
     *
     * @param context
     */
    public void showLogin(Context context) {
        // Passes no target intent.
        showLoginOnce(context, null);
    }

    /**
     * 智能登录
     *
     * @param context
     * @param intent
     */
    public void showLoginOnce(Context context, Intent intent) {
        // The check and the set happen under the instance lock, so two concurrent calls launch
        // only one login screen.
        synchronized (LoginGuard.this) {
            if (!loginShowing) {
                loginShowing = true;
                LoginActivity.startLoginWithTarget(context, intent);
                ActivitiesManager.getInstance().sendToLogin(context);
            }
        }
    }

    public void resetLoginFlag() {
        loginShowing = false;
    }

    /**
     * 显示快速判断跳转登录页面
     *
     * @param context
     */
    public void showQuickLogin(Context context) {
        // The flag is raised before starting, and only resetQuickLoginFlag lowers it.
        quickLoginShowing = true;
        LoginQuickActivity.startWithIntent(context, null);
    }

    public void resetQuickLoginFlag() {
        quickLoginShowing = false;
    }
}
