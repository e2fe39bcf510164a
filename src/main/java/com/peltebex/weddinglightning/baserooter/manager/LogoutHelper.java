/*
 * Logs out by clearing login data and the cached user, saving an empty session, clearing user
 * preferences, then rebuilding push tags.
 */
package com.peltebex.weddinglightning.baserooter.manager;

import android.content.Context;

import library.http.SessionUtil;
import library.util.UserPreferenceUtil;

/**
 * 登出
 */
public class LogoutHelper {
	/**
	 * 登出，调用这个方法，会清除session等
	 */
	public static void logout(Context context) {
		LoginSession.clearLoginData(context);
		SessionUtil.saveSession(context, "");
		UserPreferenceUtil.getInstance().clear(context);
		PushManager.resetTags(context);
	}
}
