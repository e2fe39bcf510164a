/*
 * String action names for the card broadcasts that are sent and received through
 * CardBroadcastManager. Receivers match intents by these exact strings, so changing a value breaks
 * any sender or receiver still using the old one. CREATE_CARD_DONE holds the same string as
 * CREATE_CARD_SUCCESS, so a receiver registered for either one gets both broadcasts.
 */
package com.peltebex.invitationcard.manager;

public class CardBroadcastActions {
    /***
    * 刷新我的请柬列表
    */
    public static final String REFRESH_CARD_LIST="refresh_card_list_data";
    //刷新旧版的请柬列表
    public static final String OLDER_REFRESH_CARD_LIST="older_refresh_card_list_data";
    /***
     * 刷新我的请柬列表
     */
    public static final String REFRESH_EDIT_CARD_LIST="refresh_edit_card_list_data";

    /***
     * 刷新单个的请柬列表
     */
    public static final String REFRESH_EDIT_SINGLE_CARD_LIST="refresh_edit_single_card_list_data";

    /***
     * 请柬排序成功后的刷新广播动作
     */
    public static final String REFRESH_CHANGE_CARD_SORT_SUCCESS="refresh_change_card_sort_success";

    /***
     * 修改了请柬音乐
     */
    public static final String REFRESH_MUSIC_ID="refresh_music_id";

    /***
     * 刷新请柬的接口
     */
    public static final String REFRESH_CARD_INFO="refresh_card_info";

    /***
     * 停止背景音乐
     */
    public static final String STOP_MUSIC="stop_music";

    /***
     * 刷新请柬预览地址
     */
    public static final String REFRESH_CARD_PREVIEW_URL="refresh_card_preview_url";

    /**
     *  创建请柬成功
     */
    public static final String CREATE_CARD_SUCCESS="create_card_success";

    /**
     *  刷新创建请柬完成，刷新列表接口
     */
    public static final String CREATE_CARD_DONE="create_card_success";

    // 删除请柬的状态

    public static final String OLDER_DELETE_CARD_LIST = "older_delete_card_list_data";

}
