/*
 * Keeps the current UserBean in UserPreferenceUtil under one key, written with the caller's
 * context or, when clearing, with the application instance.
 */
package com.peltebex.weddinglightning.baserooter.manager;

import android.content.Context;

import com.peltebex.weddinglightning.PelteBexApplication;
import com.peltebex.weddinglightning.baserooter.login.bean.UserBean;

import library.util.UserPreferenceUtil;

/**
 * 用户信息
 */
public class UserInfoCache {
    //UserBean
    public static final String userInfoKey = "user_info_manager";

    /**
     * 从缓存获取用户信息
     */
    public static UserBean getUserInfo(Context context) {
        // The stored object is cast directly, so anything other than a UserBean under this key
        // throws ClassCastException.
        return (UserBean) UserPreferenceUtil.getInstance().getObject(context,
                userInfoKey);
    }

    /**
     * 清除用户信息
     */
    public static void clearUserInfo() {
        UserPreferenceUtil.getInstance().putObject(PelteBexApplication.getInstance(),
                userInfoKey, (Object) null);
    }

    /**
     * 缓存用户信息到本地
     */
    public static void saveUserInfo(Context context, UserBean userBean) {
        UserPreferenceUtil.getInstance().putObject(context, userInfoKey,
                userBean);
    }
}
