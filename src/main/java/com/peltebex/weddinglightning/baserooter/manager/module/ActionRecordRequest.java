/*
 * Reports a user action, such as sharing or reserving, to the user-action endpoint as an action
 * name plus a record id, and asks web views to refresh once the server answers. Callers use the
 * static reportAction, which builds a throwaway instance that is also the request's callback, so
 * nothing is kept between calls. Nothing is sent while the user is logged out.
 */
package com.peltebex.weddinglightning.baserooter.manager.module;

import com.common.log.Logger;
import com.peltebex.weddinglightning.PelteBexApplication;
import com.peltebex.weddinglightning.baserooter.login.bean.UserLoginBean;
import com.peltebex.weddinglightning.baserooter.manager.ApiConstants;
import com.peltebex.weddinglightning.eventbus.OnWebViewEvent;

import org.greenrobot.eventbus.EventBus;

import library.base.bean.BaseHaloBean;
import library.http.HLRequestParamsEntity;
import library.http.HttpRequestClient;
import library.http.callback.RequestCallback;

public class ActionRecordRequest implements RequestCallback {
    /**
     * Action names passed as the first argument of reportAction and sent verbatim as the "action"
     * parameter.
     */
    public static final String SHARE_GOODS = "share_goods";
    public static final String COMMENT_GOODS = "comment_goods";
    public static final String VIEW_GOODS_VR = "view_goods_vr";
    public static final String LIKE_GOODS_COMMENT = "like_goods_comment";
    public static final String LIKE_ANSWER = "like_answer";


    public static final String RESERVE_GOODS = "reserve_goods";
    public static final String RESERVE_INVITE = "reserve_invite";
    public static final String RESERVE_HOTEL = "reserve_hotel";
    public static final String QUESTION = "question";
    public static final String ANSWER = "answer";
    public static final String VIEW_HOTEL_VR = "view_hotel_vr";
    public static final String SHARE_INVITATION = "share_invitation";
    public static final String MAKE_INVITATION = "make_invitation";





    public static void reportAction(String action, String record_id) {
        ActionRecordRequest actionRecordRequest = new ActionRecordRequest();
        actionRecordRequest.sendAction(action, record_id);

    }

    public void sendAction(String action, String record_id) {
        // Logged-out users are skipped silently: no request, no callback and no refresh event.
        if (UserLoginBean.isLogin()) {
            HLRequestParamsEntity entity = new HLRequestParamsEntity()
                    .add("action", action)
                    .add("record_id", record_id)
                    .build();
            // Runs in the background with this object as the callback; the tag
            // "request_action_record" is what onRequestSuccess checks before posting the refresh
            // event.
            HttpRequestClient.getInstance(PelteBexApplication.getInstance())
                    .requestInBackground(2002,
                            4001,
                            "request_action_record",
                            entity,
                            ApiConstants.USER_ACTION_URL,
                            BaseHaloBean.class,
                            this);
        }
    }

    /**
     * Returns null, so the request carries no HTTP tag of its own.
     */
    @Override
    public Object getHttpTag() {
        return null;
    }

    /**
     * Failures and login prompts are not acted on, so reporting an action never shows anything to
     * the user.
     */
    @Override
    public void onRequestFailed(String tag, int errorNo, String errorMessage, BaseHaloBean baseHaloBean) {

    }

    @Override
    public void onRequestForLogin(String tag, int errorNo, String errorMessage) {

    }

    @Override
    public void onRequestSuccess(String tag, int errorNo, String errorMessage, BaseHaloBean baseHaloBean) {
        // Logs the server's info and return code for every success, before the tag is checked.
        Logger.e("baseHaloBean", baseHaloBean.info + "|" + baseHaloBean.iRet);
        // The refresh is posted whatever iRet says, as long as the reply belongs to an
        // action-record request.
        if ("request_action_record".equals(tag)) {
            EventBus.getDefault().post(new OnWebViewEvent("refresh"));
        }
    }
}
