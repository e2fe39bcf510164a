/*
 * Sends begin and end timing events to StatService for hotel cases, hotels, cases and invitation
 * cards. Each call builds a Properties set holding only non-empty values, plus the saved address
 * name and code. Each end method sends the same keys and event id as its begin method. Invitation
 * cards and the user's own cards share the invitationCardTime event and differ only by the "my"
 * key prefix.
 */
package com.peltebex.weddinglightning.baserooter.manager.stat;

import android.content.Context;

import com.peltebex.lcdiy.bean.BaseHallBean;
import com.peltebex.weddinglightning.config.AddressPrefs;
import com.tencent.stat.StatService;

import java.util.Properties;

public class CaseStat extends PageStat {
	// 酒店
	public static String hotelTime = "hotel_time";
	// 邀请函
    public static String invitationCardTime = "invitation_card_time";

	/**
	 * baseHallBean must be non-null, since its fields are read without a check; hotel_hapy_id is
	 * sent as case_id.
	 */
	public static void beginHotelCaseTiming(Context context, String hotel_hapy_id, BaseHallBean baseHallBean) {
		Properties props = new Properties();
        putIfNotEmpty(props, "case_id", hotel_hapy_id);
        putIfNotEmpty(props, "hotel_id", baseHallBean.hotel_id);
        putIfNotEmpty(props, "hotel_name", baseHallBean.hotel_name);
        putIfNotEmpty(props, "hall_id", baseHallBean.id);
        putIfNotEmpty(props, "hall_name", baseHallBean.name);
        putAddressParams(props);
        // unity3dHotelCaseTime is declared at the bottom of the class; static initializers run
        // before any static method, so it is already set here.
        StatService.trackCustomBeginKVEvent(context, unity3dHotelCaseTime, props);
	}

    /**
     * Reads halo_name and hladcode from the saved address and stores them as halo_address_name and
     * halo_address_code. An empty value leaves its key out rather than storing an empty string.
     */
    private static void putAddressParams(Properties props) {
        String haloName = AddressPrefs.getAddressValue("halo_name");
        String hladCode = AddressPrefs.getAddressValue("hladcode");
        putIfNotEmpty(props, "halo_address_name", haloName);
        putIfNotEmpty(props, "halo_address_code", hladCode);
    }

    /**
     * Mirrors beginHotelCaseTiming key for key, so the same id and hall give identical properties
     * on both events.
     */
    public static void endHotelCaseTiming(Context context, String hotel_hapy_id, BaseHallBean baseHallBean) {
		Properties props = new Properties();
        putIfNotEmpty(props, "case_id", hotel_hapy_id);
        putIfNotEmpty(props, "hotel_id", baseHallBean.hotel_id);
        putIfNotEmpty(props, "hotel_name", baseHallBean.hotel_name);
        putIfNotEmpty(props, "hall_id", baseHallBean.id);
        putIfNotEmpty(props, "hall_name", baseHallBean.name);
        putAddressParams(props);
        StatService.trackCustomEndKVEvent(context, unity3dHotelCaseTime, props);
	}

	public static void beginHotelTiming(Context context, String hotel_id, String hotel_name) {
		Properties props = new Properties();
        putIfNotEmpty(props, "hotel_id", hotel_id);
        putIfNotEmpty(props, "hotel_name", hotel_name);
        putAddressParams(props);
        // Uses hotelTime, which is separate from the hotel-case event, so hotel visits and
        // hotel-case visits are timed apart.
        StatService.trackCustomBeginKVEvent(context, hotelTime, props);
	}

	public static void endHotelTiming(Context context, String hotel_id, String hotel_name) {
		Properties props = new Properties();
        putIfNotEmpty(props, "hotel_id", hotel_id);
        putIfNotEmpty(props, "hotel_name", hotel_name);
        putAddressParams(props);
        StatService.trackCustomEndKVEvent(context, hotelTime, props);
	}

	/**
	 * Paired with endCaseTiming under the unity3dCaseTime event id.
	 */
	public static void beginCaseTiming(Context context, String case_id, String case_name) {
        Properties props = new Properties();
        putIfNotEmpty(props, "case_id", case_id);
        putIfNotEmpty(props, "case_name", case_name);
        putAddressParams(props);
        StatService.trackCustomBeginKVEvent(context, unity3dCaseTime, props);
	}

	public static void endCaseTiming(Context context, String case_id, String case_name) {
        Properties props = new Properties();
        putIfNotEmpty(props, "case_id", case_id);
        putIfNotEmpty(props, "case_name", case_name);
        putAddressParams(props);
        StatService.trackCustomEndKVEvent(context, unity3dCaseTime, props);
	}

    /**
     * Sends exactly the same event id and properties as endCaseTiming.
     */
    public static void endCaseTiming2(Context context, String case_id, String case_name) {
        Properties props = new Properties();
        putIfNotEmpty(props, "case_id", case_id);
        putIfNotEmpty(props, "case_name", case_name);
        putAddressParams(props);
        StatService.trackCustomEndKVEvent(context, unity3dCaseTime, props);
    }

    /**
     * Same event id as beginMyInvitationCardTiming; only the property keys tell the two apart.
     */
    public static void beginInvitationCardTiming(Context context, String invitation_card_id, String invitation_card_theme) {
        Properties props = new Properties();
        putIfNotEmpty(props, "invitation_card_id", invitation_card_id);
        putIfNotEmpty(props, "invitation_card_theme", invitation_card_theme);
        putAddressParams(props);
        StatService.trackCustomBeginKVEvent(context, invitationCardTime, props);
    }
    public static void endInvitationCardTiming(Context context, String invitation_card_id, String invitation_card_theme) {
        Properties props = new Properties();
        putIfNotEmpty(props, "invitation_card_id", invitation_card_id);
        putIfNotEmpty(props, "invitation_card_theme", invitation_card_theme);
        putAddressParams(props);
        StatService.trackCustomEndKVEvent(context, invitationCardTime, props);
    }

    public static void beginMyInvitationCardTiming(Context context, String invitation_card_id, String invitation_card_theme) {
        Properties props = new Properties();
        // The invitation_card_my_ prefix is what separates the user's own cards from other cards
        // under the shared invitationCardTime event.
        putIfNotEmpty(props, "invitation_card_my_id", invitation_card_id);
        putIfNotEmpty(props, "invitation_card_my_theme", invitation_card_theme);
        putAddressParams(props);
        StatService.trackCustomBeginKVEvent(context, invitationCardTime, props);
    }
    public static void endMyInvitationCardTiming(Context context, String invitation_card_id, String invitation_card_theme) {
        Properties props = new Properties();
        putIfNotEmpty(props, "invitation_card_my_id", invitation_card_id);
        putIfNotEmpty(props, "invitation_card_my_theme", invitation_card_theme);
        putAddressParams(props);
        StatService.trackCustomEndKVEvent(context, invitationCardTime, props);
    }

    /**
     * Event id shared by beginHotelCaseTiming and endHotelCaseTiming.
     */
    public static String unity3dHotelCaseTime = "unity3d_hotel_case_time";
    /**
     * Event id shared by beginCaseTiming, endCaseTiming and endCaseTiming2.
     */
    public static String unity3dCaseTime = "unity3d_case_time";
}
