/*
 * Login-flow event ids, and reporters that send them to StatService with each property set only
 * when its value is non-empty. The private ids are reached only through the track methods; the
 * public ids can be sent through report, which adds no properties.
 */
package com.peltebex.weddinglightning.baserooter.manager.stat;

import android.content.Context;

import com.tencent.stat.StatService;

import java.util.Properties;

/**
 * Extends PageStat for putIfNotEmpty and the page ids.
 */
public class LoginStat extends PageStat {
	// 登陆 验证码
	public static String verificationCode = "verification_code";
	// 登陆 授权码
	public static String authCode = "auth_code";
	// 第三方登陆页面状态
	private static String loginQuickButton = "login_quick_button";
	// 第三方第一次授权登陆成功
	public static String authSuccess = "auth_success";
	// 第三方第一次授权登陆失败
	public static String authFailure = "auth_failure";
	// 获取第三方用户信息登陆成功
	public static String authLoginSuccess = "auth_login_success";
	// 获取第三方用户信息登陆失败
	public static String authLoginFailure = "auth_login_failure";
	// 登录方式选择
	public static String loginQuickClick = "login_quick_click";
	// 登录按钮选择
	public static String loginClick = "login_click";
	// 登陆页面状态
	private static String loginButton = "login_button";
	// 验证码登陆成功
	public static String verificationLoginSuccess = "verification_login_success";
	// 验证码登陆失败
	public static String verificationLoginFailure = "verification_login_failure";
	// 获取第三方用户信息
	private static String summitUserInfo = "summit_user_info";
	// 发送验证码
	private static String sendVerificationCode = "send_verification_code";
	// 提交验证码
	private static String summitVerificationCode = "summit_verification_code";
	// 启动来源
	public static String source = "source";

	/**
	 * 上报一个不带属性的事件
	 */
	public static void report(Context context, String eventId) {
		// An empty Properties set, so the event carries only its id.
		StatService.trackCustomKVEvent(context, eventId, new Properties());
	}

	/**
	 * 第三方登陆页面状态 登陆方式、成功、失败
	 */
	public static void trackLoginStatus(Context context, String loginStatus) {
		Properties props = new Properties();
        putIfNotEmpty(props, "login_status", loginStatus);
        // Shares loginQuickButton with trackLoginClick; the key, login_status here and login_click
        // there, tells the two reports apart.
        StatService.trackCustomKVEvent(context, loginQuickButton, props);
	}

	/**
	 * 第三方登陆页面 登陆方式点击
	 */
	public static void trackLoginClick(Context context, String loginClick) {
        Properties props = new Properties();
        putIfNotEmpty(props, "login_click", loginClick);
        StatService.trackCustomKVEvent(context, loginQuickButton, props);
	}


	/**
	 * 登陆页面状态 点击登陆、登陆成功、登陆失败
	 */
	public static void trackLoginButton(Context context, String loginStatus) {
		Properties props = new Properties();
        putIfNotEmpty(props, "login_status", loginStatus);
        // Same login_status key as trackLoginStatus, but sent under a different event,
        // loginButton, for the main login page.
        StatService.trackCustomKVEvent(context, loginButton, props);
	}

	/**
	 * 获取第三方用户信息
	 */
	public static void trackSummitUserInfo(Context context, String channel) {
		Properties props = new Properties();
        // An empty or null channel sends the event with no properties.
        putIfNotEmpty(props, "channel", channel);
        StatService.trackCustomKVEvent(context, summitUserInfo, props);
	}

	/**
	 * 发送验证码
	 */
	public static void trackSendVerificationCode(Context context, String phone) {
		Properties props = new Properties();
        // The phone number itself is the property value; with an empty phone the event goes out
        // bare.
        putIfNotEmpty(props, "phone", phone);
        StatService.trackCustomKVEvent(context, sendVerificationCode, props);
	}

	/**
	 * 提交验证码
	 */
	public static void trackSummitVerificationCode(Context context, String phone) {
		Properties props = new Properties();
        putIfNotEmpty(props, "phone", phone);
        // Sent under summitVerificationCode, so send and submit can be counted apart for the same
        // phone.
        StatService.trackCustomKVEvent(context, summitVerificationCode, props);
	}

}
