/*
 * Holds page event ids and sends page views and actions to StatService. putIfNotEmpty, shared with
 * subclasses, drops null or empty values so no key is sent with an empty value.
 */
package com.peltebex.weddinglightning.baserooter.manager.stat;

import android.content.Context;
import android.text.TextUtils;

import com.tencent.stat.StatService;

import java.util.Properties;

public class PageStat {
	// 启动页
	public static String splashPage = "splash_page";
	// 广告表单
	public static String advertForm = "advert_form";
	// 快速登陆页
	public static String loginQuickPage = "login_quick_page";
	// 登陆页
	public static String loginPage = "login_page";
	// 选择婚礼角色页
	public static String chooseWeddingRolePage = "choose_wedding_role_page";
	// 选择婚期页
	public static String chooseWeddingDatePage = "choose_wedding_date_page";
	// 首页
	public static String homePage = "home_page";
	// 案例合成页
	public static String hotelCaseComposePage = "hotel_case_compose_page";
	// 搜索页
	public static String searchPage = "search_page";
	// 案例页
	public static String casePage = "case_page";
	// 酒店页
	public static String hotelPage = "hotel_page";
	// 场景页
	public static String hallPage = "hall_page";
	// unity3d页
	public static String unity3dPage = "unity3d_page";
	// 邀请函页
	public static String invitationCardPage = "invitation_card_page";
	/**
	 * 页面浏览
	 */
	public static void trackPageView(Context context, String pageName) {
		String page_detail = "page_detail";
        Properties props = new Properties();
        // Key and value are both the literal "page_detail", which is never empty, so every page
        // view carries page_detail=page_detail.
        putIfNotEmpty(props, page_detail, page_detail);
        StatService.trackCustomKVEvent(context, pageName, props);
	}
	public static void trackPageAction(Context context, String pageName, String pageAction) {
        Properties props = new Properties();
        // A null or empty pageAction sends the page event with no properties.
        putIfNotEmpty(props, "page_action", pageAction);
        StatService.trackCustomKVEvent(context, pageName, props);
	}
    protected static void putIfNotEmpty(Properties props, String key, String value) {
        // TextUtils.isEmpty treats null and "" alike, and Properties rejects null values, so this
        // check keeps setProperty from throwing.
        if (!TextUtils.isEmpty(value)) {
            props.setProperty(key, value);
        }
    }
}
