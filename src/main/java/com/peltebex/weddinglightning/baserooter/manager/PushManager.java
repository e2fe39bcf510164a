package com.peltebex.weddinglightning.baserooter.manager;

import android.content.Context;

import cn.jpush.android.api.JPushInterface;

import com.peltebex.weddinglightning.baserooter.login.bean.UserBean;
import com.peltebex.weddinglightning.baserooter.login.bean.UserLoginBean;

import java.util.HashSet;
import java.util.Set;

public class PushManager {

	public static int pushSequence = 1;

	public static boolean pushEnabled = true;

	/**
	 * 停止推送
	 */
	public static void stopPush(Context context) {
		JPushInterface.stopPush(context);
	}

	/**
	 * The tag set is built from a test tag under forced staging, the user's push_tag and
	 * "peltebex_v2_" + id when logged in, and then the custom tags. The HashSet drops duplicates,
	 * and filterValidTags runs before sending.
	 */
	public static void setTags(Context context, String... customeTags) {
		Set<String> set = new HashSet<>();
		// 测试推送标签
		if (ApiConstants.isStagingForcedFlag()) {
			set.add("peltebex_testpush");
		}

		if (LoginSession.isLoggedIn()) {
			UserBean userBean = UserLoginBean.getUserLoginData().user;
			set.add(userBean.push_tag);
			set.add("peltebex_v2_" + userBean.id);
		}

		if (customeTags != null) {
			for (int i = 0; i < customeTags.length; i++) {
				set.add(customeTags[i]);
			}
		}

		// Incremented before use, so every call sends a new sequence number; the first call sends
		// 2.
		pushSequence++;
		JPushInterface.setTags(context, pushSequence,
				JPushInterface.filterValidTags(set));
	}

	/**
	 * 恢复永久推送
	 */
	public static void resumePush(Context context) {
		JPushInterface.resumePush(context);
	}

	/**
	 * 查询是否停止推送
	 */
	public static boolean isPushStopped(Context context) {
		return JPushInterface.isPushStopped(context);
	}

	public static void resetTags(Context context) {
		// Rebuilds the tags from the current login state, with one empty custom tag.
		setTags(context, "");
	}
}
