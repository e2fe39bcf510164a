/*
 * Holds the app's server endpoints, each formed from one normalized host and a versioned path.
 * HOST is computed once by readHost, and the URL fields, initialized in textual order after it,
 * concatenate it. Many fields are aliases that hold the very same String as another field, so
 * several names reach one path. The environment checks only compare HOST with DEFAULT_HOST, and
 * getHost and getBaseUrl ignore their index, so nothing here varies after class initialization.
 */
package com.peltebex.weddinglightning.baserooter.manager;

/**
 * The app's API addresses (the screens also knew them as ApiUrls). The host is one setting: the
 * system property peltebex.api.host, read once when this class loads; without it DEFAULT_HOST is
 * used. Every URL below is that host followed by a path, so pointing the property at another
 * server (a local stand-in in the start command and the tests) moves every request there.
 */
public class ApiConstants {
    /**
     * Being a compile-time constant, this name is copied into every class that reads it, so
     * changing it means rebuilding those classes.
     */
    public static final String HOST_PROPERTY = "peltebex.api.host";
    /**
     * Also the reference value for isProductionEnv; it has no trailing slash, so readHost leaves
     * it unchanged and an unset property counts as production.
     */
    public static final String DEFAULT_HOST = "https://api.peltebex.example";

    /**
     * Must stay declared above every URL field: they are not compile-time constants, so they are
     * set in textual order, and a field placed above this one would concatenate null, giving e.g.
     * "null/v1/login".
     */
    private static final String HOST = readHost();

    private static String readHost() {
        // getProperty falls back to DEFAULT_HOST only when the property is absent; whitespace
        // around a set value is trimmed, so " host " and "host" give the same URLs.
        String host = System.getProperty(HOST_PROPERTY, DEFAULT_HOST).trim();
        // A trailing slash is dropped, so "http://localhost:8080/" and "http://localhost:8080"
        // give the same URLs.
        while (host.endsWith("/")) {
            // Repeated slashes are all removed, so a host ending in "//" still gives LOGIN_URL as
            // host + "/v1/login" with a single slash.
            host = host.substring(0, host.length() - 1);
        }
        return host;
    }

    /**
     * The production environment is the default host; a host set through the property is a test
     * or staging server.
     */
    public static boolean isProductionEnv() {
        // Exact, case-sensitive comparison after normalization: a property set to DEFAULT_HOST
        // plus a trailing slash becomes DEFAULT_HOST and counts as production, while the same host
        // in other letter case does not.
        return DEFAULT_HOST.equals(HOST);
    }

    /**
     * Always the opposite of isProductionEnv, and fixed for the life of the process because HOST
     * is final.
     */
    public static boolean isDebugEnv() {
        return !isProductionEnv();
    }

    /**
     * Returns the same value as isDebugEnv; both are true exactly when HOST differs from
     * DEFAULT_HOST.
     */
    public static boolean isStagingForcedFlag() {
        return !isProductionEnv();
    }

    /**
     * The app has one API server, so every index gives the same host.
     */
    public static String getHost(int index) {
        // index is never read, so any value, negative included, yields HOST.
        return HOST;
    }

    public static String getBaseUrl(int index) {
        // No path is appended; callers add their own after the host.
        return getHost(index);
    }

    // Ids of the one-key login and customer-service SDKs. Those services are stand-ins here, and
    // no ids are configured for them.
    public static final String APP_ID = "";
    public static final String APP_KEY = "";
    public static final String PUSH_APP_ID = "";
    public static final String PUSH_APP_KEY = "";
    public static final String KF_APP_ID = "";
    public static final String KF_APP_KEY = "";
    public static final String KEFU_ACCESS_ID = "";
    public static final String KEFU_APP_NAME = "";

    // 登录、用户
    public static final String LOGIN_URL = HOST + "/v1/login";
    /**
     * An alias holding the same String object as LOGIN_URL, so changing LOGIN_URL's path moves
     * both names.
     */
    public static final String LOGIN = LOGIN_URL;
    public static final String AUTHORIZATION_URL = HOST + "/v1/login/authorization";
    public static final String REQUEST_LOGIN_URL = AUTHORIZATION_URL;
    public static final String REGIST_URL = HOST + "/v1/register";
    public static final String PHONE_CODE_URL = HOST + "/v1/phone/code";
    /**
     * VER_CODE through URL_SEND_VERCODE, six names, all hold PHONE_CODE_URL; editing that one path
     * changes every one of them.
     */
    public static final String VER_CODE = PHONE_CODE_URL;
    public static final String VERCODE = PHONE_CODE_URL;
    public static final String VERCODE_URL = PHONE_CODE_URL;
    public static final String VER_CODE_URL = PHONE_CODE_URL;
    public static final String VERIFY_CODE = PHONE_CODE_URL;
    public static final String URL_SEND_VERCODE = PHONE_CODE_URL;
    public static final String URL_CHANGE_PWD = HOST + "/v1/user/password";
    public static final String USER_INFO_URL = HOST + "/v1/user/info";
    /**
     * USER_INFO_ALT_URL, CHANGE_USER_INFO, URL_CHANGE_USER_INFO and PERSONAL_INFO all hold
     * USER_INFO_URL, so these names share one path.
     */
    public static final String USER_INFO_ALT_URL = USER_INFO_URL;
    public static final String CHANGE_USER_INFO = USER_INFO_URL;
    public static final String URL_CHANGE_USER_INFO = USER_INFO_URL;
    public static final String PERSONAL_INFO = USER_INFO_URL;
    public static final String QRCODE_LOGIN_URL = HOST + "/v1/qrcode/login";
    public static final String QR_LOGIN_URL = QRCODE_LOGIN_URL;
    public static final String TEL_URL = HOST + "/v1/tel";
    public static final String TEL_ALT_URL = TEL_URL;
    public static final String USER_ACTION_URL = HOST + "/v1/user/action";
    /**
     * Distinct from COLLECTION_URL below: this path is under /v1/user, that one directly under
     * /v1.
     */
    public static final String USER_COLLECTION_URL = HOST + "/v1/user/collection";
    public static final String COLLECTION_URL = HOST + "/v1/collection";
    public static final String USER_COUPON_URL = HOST + "/v1/user/coupon";
    public static final String USER_KNOWLEDGE_URL = HOST + "/v1/user/knowledge";
    public static final String USER_MESSAGE_URL = HOST + "/v1/user/message";
    /**
     * USER_MESSAGE_URL's path with "/read" appended.
     */
    public static final String USER_READ_URL = HOST + "/v1/user/message/read";
    public static final String USER_NOTICE_URL = HOST + "/v1/user/notice";
    public static final String USER_QUESTION_URL = HOST + "/v1/user/question";
    public static final String USER_REPLY_URL = HOST + "/v1/user/reply";
    public static final String USER_RECEIVE_URL = HOST + "/v1/user/receive";
    public static final String USER_RESERVE_URL = HOST + "/v1/user/reserve";
    public static final String MINE_APPOINT_URL = USER_RESERVE_URL;
    /**
     * The only v2 path among the user URLs; HISTORY_URL and HISTORY_CLEAR both reuse it.
     */
    public static final String USER_VIEW_V2_URL = HOST + "/v2/user/view";
    public static final String HISTORY_URL = USER_VIEW_V2_URL;
    public static final String HISTORY_CLEAR = USER_VIEW_V2_URL;
    public static final String USER_WISH_URL = HOST + "/v1/user/wish";
    public static final String WISH_URL = HOST + "/v1/wish";
    public static final String MINE_CARD_URL = HOST + "/v1/user/card";
    public static final String FEEDBACK_URL = HOST + "/v1/feedback";

    // 首页、城市
    public static final String BANNER_V2_URL = HOST + "/v2/banner";
    public static final String HOME_V2_URL = HOST + "/v2/home";
    public static final String REGION_OPEN_URL = HOST + "/v1/region/open";
    /**
     * Alias of REGION_OPEN_URL, just as CITY_LIST_URL below is of CITY_DATA_URL.
     */
    public static final String CITY_OPEN_URL = REGION_OPEN_URL;
    public static final String CITY_DATA_URL = HOST + "/v1/region/city";
    public static final String CITY_LIST_URL = CITY_DATA_URL;
    public static final String UNITY_VERSION_URL = HOST + "/v1/unity/version";

    // 酒店、宴会厅
    public static final String CONDITION_URL = HOST + "/v1/hotel/condition";
    public static final String HOTEL_URL = HOST + "/v1/hotel";
    /**
     * HOTEL_DETAIL is HOTEL_URL; likewise HALL_DETAIL and HALL_LIST below are both HALL_URL.
     */
    public static final String HOTEL_DETAIL = HOTEL_URL;
    public static final String HOTEL_HALL_LIST = HOST + "/v1/hotel/hall";
    public static final String BRAND_LIST = HOST + "/v1/hotel/brand";
    public static final String HALL_URL = HOST + "/v1/hall";
    public static final String HALL_DETAIL = HALL_URL;
    public static final String HALL_LIST = HALL_URL;
    public static final String HALL_PRICE_URL = HOST + "/v1/hall/price";
    public static final String PACKAGE_PRICE_HALL_LIST = HOST + "/v1/hall/package";
    public static final String HALL_HOT_TAG_URL = HOST + "/v1/hall/hot";
    /**
     * HOT_SEARCH reuses the hot-tag path of HALL_HOT_TAG_URL.
     */
    public static final String HOT_SEARCH = HALL_HOT_TAG_URL;
    public static final String HALL_FILTER = HOST + "/v1/hall/filter";
    public static final String SEARCH_HALL_LIST = HOST + "/v1/hall/search";
    public static final String PACKAGE_URL = HOST + "/v1/package";
    public static final String RESERVE_URL = HOST + "/v1/reserve";
    public static final String HOTEL_RESERVE = RESERVE_URL;

    // 方案、商店、订单
    public static final String GOODS_HOME_URL = HOST + "/v1/goods/home";
    public static final String GOODS_URL = HOST + "/v1/goods";
    /**
     * PLAN_DETAIL_URL and PLAN_RESERVE_URL are both GOODS_URL; GOODS_V3_URL is a separate /v3
     * path.
     */
    public static final String PLAN_DETAIL_URL = GOODS_URL;
    public static final String PLAN_RESERVE_URL = GOODS_URL;
    public static final String GOODS_V3_URL = HOST + "/v3/goods";
    /**
     * PLAN_SHOP_URL (/v1/shop) and SHOP_URL (/v1/store) point at different paths.
     */
    public static final String PLAN_SHOP_URL = HOST + "/v1/shop";
    public static final String SHOP_URL = HOST + "/v1/store";
    public static final String STORE_GIFT_DETAIL = HOST + "/v1/store/gift";
    public static final String SHOP_GIFT_URL = STORE_GIFT_DETAIL;
    /**
     * STORE_GIFT_DETAIL's path with "/pay" appended.
     */
    public static final String GIFT_PAY = HOST + "/v1/store/gift/pay";
    public static final String ORDER_URL = HOST + "/v1/order";
    public static final String ORDER_STATUS_URL = HOST + "/v1/order/status";
    public static final String RECORD_SHARE = HOST + "/v1/share/record";
    public static final String LIKE_URL = HOST + "/v1/like";
    /**
     * LIKE_URL and LIKE_URL_ALT differ only in version, /v1 against /v2, so they are separate
     * endpoints.
     */
    public static final String LIKE_URL_ALT = HOST + "/v2/like";

    // 客服
    public static final String AGENT_URL = HOST + "/v1/im/agent";
    public static final String CHAT_CONVERSATION_URL = HOST + "/v1/im/conversation";
    public static final String CHAT_RECORD_URL = HOST + "/v1/im/record";
    public static final String LEAVE_MESSAGE_URL = HOST + "/v1/im/message";

    // 问答
    public static final String QUESTION_URL = HOST + "/v1/question";
    /**
     * ASK_QUESTION, QUESTION_ALT_URL and QUESTION_DETAIL all hold QUESTION_URL; QUESTION_LIST
     * instead uses the /v2 path of QUESTION_ALT2_URL.
     */
    public static final String ASK_QUESTION = QUESTION_URL;
    public static final String QUESTION_ALT_URL = QUESTION_URL;
    public static final String QUESTION_DETAIL = QUESTION_URL;
    public static final String QUESTION_ALT2_URL = HOST + "/v2/question";
    public static final String QUESTION_LIST = QUESTION_ALT2_URL;
    public static final String QUESTION_CATE_URL = HOST + "/v1/question/cate";
    /**
     * QUESTION_CATE_ALT_URL, QUESTION_CATE and QUESTION_TAG_LIST are three names for
     * QUESTION_CATE_URL.
     */
    public static final String QUESTION_CATE_ALT_URL = QUESTION_CATE_URL;
    public static final String QUESTION_CATE = QUESTION_CATE_URL;
    public static final String QUESTION_TAG_LIST = QUESTION_CATE_URL;
    public static final String QUESTION_COMMON_URL = HOST + "/v1/question/common";
    public static final String COMMON_QUESTION_LIST = QUESTION_COMMON_URL;
    public static final String QUESTION_REFER = HOST + "/v1/question/search";
    public static final String SEARCH_QUESTION_URL = QUESTION_REFER;
    /**
     * QUESTION_OTHER_URL sits under /v1/question, while QUESTION_EXPERT_URL and its detail path
     * sit under /v1/expert.
     */
    public static final String QUESTION_OTHER_URL = HOST + "/v1/question/expert";
    public static final String QUESTION_EXPERT_URL = HOST + "/v1/expert";
    public static final String EXPERT_LIST = QUESTION_EXPERT_URL;
    public static final String QUESTION_EXPERT_ALT_URL = HOST + "/v1/expert/detail";
    public static final String EXPERT_DETAIL = QUESTION_EXPERT_ALT_URL;
    public static final String QUESTION_REPLY_URL = HOST + "/v1/reply";
    /**
     * ANSWER_DETAIL, REPLY_ALT_URL and ANSWER_SUBMIT share QUESTION_REPLY_URL, which is at
     * /v1/reply, outside the /v1/question paths.
     */
    public static final String ANSWER_DETAIL = QUESTION_REPLY_URL;
    public static final String REPLY_ALT_URL = QUESTION_REPLY_URL;
    public static final String ANSWER_SUBMIT = QUESTION_REPLY_URL;
    public static final String REPLY_ADOPTION_URL = HOST + "/v1/reply/adoption";
    public static final String ANSWER_ACCEPT = REPLY_ADOPTION_URL;

    // 座位
    public static final String SEAT_ALT_URL = HOST + "/v1/seat";
    /**
     * SEAT_ALT_URL is the /v1/seat path itself, while SEAT_URL below is /v1/seat/desk beneath it.
     */
    public static final String SEAT_HOME_LIST_URL = SEAT_ALT_URL;
    public static final String SEAT_URL = HOST + "/v1/seat/desk";
    public static final String SEAT_ALT2_URL = SEAT_URL;
    /**
     * SEAT_ALT2_URL and ADD_DESK_URL both reuse SEAT_URL.
     */
    public static final String ADD_DESK_URL = SEAT_URL;
    public static final String SEAT_SORT_URL = HOST + "/v1/seat/sort";
    public static final String SORT_DESK_URL = SEAT_SORT_URL;
    public static final String GUEST_URL = HOST + "/v1/seat/guest";
    public static final String SEAT_GUEST_LIST = GUEST_URL;

    // 婚礼工具
    public static final String BUDGET_URL = HOST + "/v1/budget";
    public static final String BUDGET_DETAIL = BUDGET_URL;
    public static final String BUDGET_ALT_URL = HOST + "/v1/budget/modify";
    /**
     * BUDGET_DETAIL holds BUDGET_URL, and BUDGET_MODIFY holds the separate "/modify" path.
     */
    public static final String BUDGET_MODIFY = BUDGET_ALT_URL;
    public static final String LUCK_RANGE_URL = HOST + "/v1/luck/range";
    /**
     * WHITE_DAY_RANGE reuses LUCK_RANGE_URL; WED_LUCK_RESULT below reuses LUCK_DAY_URL.
     */
    public static final String WHITE_DAY_RANGE = LUCK_RANGE_URL;
    public static final String LUCK_CALENDAR_URL = HOST + "/v1/luck/calendar";
    public static final String LUCK_DAY_URL = HOST + "/v1/luck/day";
    public static final String WED_LUCK_RESULT = LUCK_DAY_URL;
    public static final String REGISTER_OFFICE_URL = HOST + "/v1/marry/office";
    public static final String MARRY_OFFICE = REGISTER_OFFICE_URL;

    // 请柬 (v1 and v2)
    public static final String INVITATION = HOST + "/v1/invitation";
    public static final String WEDDING_INVITATION = INVITATION;
    public static final String INVITATION_DETAIL = HOST + "/v1/invitation/detail";
    public static final String WEDDING_CARD_DETAIL = INVITATION_DETAIL;
    public static final String CHECK_CREATE = HOST + "/v1/invitation/check";
    public static final String INVITE_ATTEND_URL = HOST + "/v1/invitation/attend";
    public static final String CARD_DETAIL = HOST + "/v1/invitation/page";
    /**
     * SAVE_CARD_PAGE, INVITATION_PAGE_DELETE and DELETE_CARD_PAGE all hold CARD_DETAIL, so these
     * names share one path.
     */
    public static final String SAVE_CARD_PAGE = CARD_DETAIL;
    public static final String INVITATION_PAGE_DELETE = CARD_DETAIL;
    public static final String DELETE_CARD_PAGE = CARD_DETAIL;
    public static final String INVITATION_PAGE_SORT = HOST + "/v1/invitation/page/sort";
    /**
     * A v1 path; the v3 flow instead appends "/upload/token" to INVITATION_BASE_URL, giving HOST +
     * "/v3/upload/token".
     */
    public static final String GET_UP_TOKEN = HOST + "/v1/upload/token";
    public static final String MUSIC_LIST = HOST + "/v1/music";
    /**
     * The v2 invite paths: INVITE_URL and two sub-paths beneath it.
     */
    public static final String INVITE_URL = HOST + "/v2/invite";
    public static final String INVITE_HELP_URL = HOST + "/v2/invite/help";
    public static final String INVITE_FEEDBACK_URL = HOST + "/v2/invite/feedback";

    // 请柬 (v3): the two base URLs take a path such as "/page" or "/upload/token"
    public static final String INVITATION_HOST = HOST + "/v3";
    /**
     * With "/page" appended this gives HOST + "/v3/page", which differs from INVITE_PAGE, HOST +
     * "/v3/invite/page".
     */
    public static final String INVITATION_BASE_URL = INVITATION_HOST;
    public static final String INVITE = HOST + "/v3/invite";
    public static final String INVITE_PAGE = HOST + "/v3/invite/page";
    public static final String INVITE_CARD = HOST + "/v3/invite/card";
    /**
     * DELETE_CARD reuses INVITE_CARD's path.
     */
    public static final String DELETE_CARD = INVITE_CARD;
    public static final String CARD_LIST = HOST + "/v3/invite/mine";
    public static final String CHECK_CREATE_CARD = HOST + "/v3/invite/check";
    public static final String CARD_USER_INFO_URL = HOST + "/v3/invite/user";
    public static final String INVITE_MUSIC = HOST + "/v3/invite/music";
    public static final String RESERVE_INFO = HOST + "/v3/invite/reserve";
    /**
     * The template URLs sit under /v3/template, not /v3/invite; MODE_DETAIL and MODE_FONT_LIST are
     * aliases of the two below.
     */
    public static final String WEDDING_CARD_LIST = HOST + "/v3/template";
    public static final String CARD_TEMPLATE_DETAIL = HOST + "/v3/template/detail";
    public static final String MODE_DETAIL = CARD_TEMPLATE_DETAIL;
    public static final String CARD_TEMPLATE_FONTS = HOST + "/v3/template/font";
    public static final String MODE_FONT_LIST = CARD_TEMPLATE_FONTS;
}
