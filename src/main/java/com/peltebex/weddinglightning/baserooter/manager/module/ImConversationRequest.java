/*
 * Opens a customer-service chat from an activity, chaining up to two server requests and an IM
 * login while the activity's service loading dialog stays up. openImIds first asks for a group and
 * agent id for a given type, then feeds them into requestConversation; openConversation skips that
 * step when the ids are already known. A successful conversation reply either starts ChatActivity,
 * logging in to the Tencent IM SDK with the cached visitor credentials first if needed, or starts
 * ChatOfflineActivity when no agent is online. The card info and entry source set beforehand are
 * passed through to ChatActivity.
 */
package com.peltebex.weddinglightning.baserooter.manager.module;

import library.util.ToastUtil;
import com.peltebex.weddinglightning.PelteBexApplication;
import com.peltebex.weddinglightning.R;
import com.peltebex.weddinglightning.baserooter.HaloBaseHttpAppActivity;
import com.peltebex.weddinglightning.baserooter.manager.ApiConstants;
import com.peltebex.weddinglightning.baserooter.manager.VisitorCache;
import com.peltebex.weddinglightning.baserooter.manager.module.bean.IMConversationBean;
import com.peltebex.weddinglightning.baserooter.manager.module.bean.IMidsBean;
import com.peltebex.weddinglightning.chat.ChatActivity;
import com.peltebex.weddinglightning.chat.ChatOfflineActivity;
import com.peltebex.weddinglightning.chat.bean.IMCardInfo;
import com.common.log.Logger;
import com.tencent.imsdk.TIMCallBack;
import com.tencent.imsdk.TIMConversationType;
import com.tencent.qcloud.presentation.business.LoginBusiness;

import library.base.bean.BaseHaloBean;
import library.http.HLRequestParamsEntity;
import library.http.HttpRequestClient;
import library.http.RequestManager;
import library.http.callback.RequestCallback;

/**
 * 会话请求类
 */
public class ImConversationRequest implements RequestCallback {

    /**
     * Tags that route the two replies in onRequestSuccess; a reply under any other tag falls
     * through the switch and is dropped.
     */
    private static final String IM_IDS_TAG = "REQUEST_IM_IDS";
    private static final String IM_CONVERSATION_TAG = "REQUEST_IM_CONVERSATION";

    /**
     * Entry-source values for setEntrySource, naming the screen the chat was opened from.
     */
    public static final String HALL_DETAIL = "hall_detail";//婚宴会场详尾页面
    public static final String MY_MESSAGE = "my_message";//我的咨询页面
    public static final String LUCK_DAY = "luck_day";//吉日页面
    public static final String QUESTION_LIST = "question_list";//问题列表页面
    public static final String QUESTION_DETAIL = "question_detail";//问题详情页面
    public static final String GOODS_DETAIL = "goods_detail";//商品详尾页面

    /**
     * The activity both hosts the loading dialog and serves as the RequestCallback that login
     * prompts and the HTTP tag are delegated to, so its type has to implement RequestCallback.
     */
    private HaloBaseHttpAppActivity activity;
    private RequestCallback callback;
    /**
     * Optional extras for ChatActivity; both stay null unless set, and are read only when the chat
     * opens, so set them before calling an open method.
     */
    private IMCardInfo cardInfo = null;
    private String entrySource = null;

    public ImConversationRequest(HaloBaseHttpAppActivity activity) {
        this.activity = activity;
        this.callback = activity;
    }


    /**
     * Returns this so it can be chained with setEntrySource and an open call.
     */
    public ImConversationRequest setCardInfo(IMCardInfo cardInfo) {
        this.cardInfo = cardInfo;
        return this;
    }

    public ImConversationRequest setEntrySource(String entrySource) {
        this.entrySource = entrySource;
        return this;
    }

    /**
     * 打开跟客服会话，内部包含登录操作
     */
    public void openConversation(String mGroup_id, String mAgent_id) {
        // Shows the dialog before the request and leaves hiding it to the reply handlers, so
        // calling requestConversation directly runs without the dialog.
        activity.showServiceLoadingDialog();
        requestConversation(mGroup_id, mAgent_id);
    }

    /**
     * 打开跟客服会话，接口加载数据，内部包含登录操作
     */
    public void openImIds(String type) {
        activity.showServiceLoadingDialog();
        requestImIds(type);
    }

    /**
     * Sends body=1 along with the ids; the reply arrives in onRequestSuccess under
     * IM_CONVERSATION_TAG. Goes through RequestManager, whereas requestImIds uses
     * HttpRequestClient.
     */
    public void requestConversation(String mGroup_id, String mAgent_id) {
        HLRequestParamsEntity entity = new HLRequestParamsEntity()
                .add("group_id", mGroup_id)
                .add("agent_id", mAgent_id)
                .add("body", "1")
                .build();
        RequestManager.getInstance(PelteBexApplication.getInstance())
                .requestDefault(2002,
                        4002,
                        IM_CONVERSATION_TAG,
                        entity,
                        ApiConstants.CHAT_CONVERSATION_URL,
                        IMConversationBean.class,
                        this);
    }

    /**
     * First step of openImIds: on a successful reply the returned group and agent ids go straight
     * to requestConversation, keeping the dialog open between the two requests.
     */
    public void requestImIds(String type) {
        HLRequestParamsEntity entity = new HLRequestParamsEntity()
                .add("type", type)
                .build();
        HttpRequestClient.getInstance(PelteBexApplication.getInstance())
                .requestDefault(2001,
                        4002,
                        IM_IDS_TAG,
                        entity,
                        ApiConstants.AGENT_URL,
                        IMidsBean.class,
                        this);
    }

    /**
     * Uses the activity's own tag, so these requests are labelled like the activity's other
     * requests.
     */
    @Override
    public Object getHttpTag() {

        return callback.getHttpTag();
    }

    @Override
    public void onRequestFailed(String tag, int errorNo, String errorMessage, BaseHaloBean baseHaloBean) {
        // Hides the dialog first, whichever request failed; -1001 and -1002 get fixed localized
        // messages, and any other code shows errorMessage, where "" + turns a null message into
        // the text "null".
        activity.hideServiceLoadingDialog();
        if (errorNo == -1001) {
            ToastUtil.showToast(PelteBexApplication.getInstance(),
                    PelteBexApplication.getInstance().getString(R.string.no_network_please_check));
        } else if (errorNo == -1002) {
            ToastUtil.showToast(PelteBexApplication.getInstance(),
                    PelteBexApplication.getInstance().getString(R.string.load_too_long_toast_check));
        } else {
            ToastUtil.showToast(PelteBexApplication.getInstance(), "" + errorMessage);
        }
    }

    @Override
    public void onRequestForLogin(String tag, int errorNo, String errorMessage) {
        // Login prompts are handed to the activity; the loading dialog is not hidden on this path.
        callback.onRequestForLogin(tag, errorNo, errorMessage);
    }

    @Override
    public void onRequestSuccess(String tag, int errorNo, String errorMessage, BaseHaloBean baseHaloBean) {
        switch (tag) {
            case IM_IDS_TAG:   //获取客服id结果
                // iRet "1" marks success; any other value ends the flow with the server's info as
                // a toast.
                if ("1".equals(baseHaloBean.iRet)) {  //请求成功
                    IMidsBean bean = (IMidsBean) baseHaloBean;
                    // The dialog stays up because the chain continues with the conversation
                    // request.
                    requestConversation(bean.data.group_id, bean.data.agent_id);
                } else {
                    activity.hideServiceLoadingDialog();
                    ToastUtil.showToast(PelteBexApplication.getInstance(), baseHaloBean.info);
                }
                break;
            case IM_CONVERSATION_TAG:  //发请求获取会话成功
                if ("1".equals(baseHaloBean.iRet)) {  //请求成功
                    IMConversationBean conversation = (IMConversationBean) baseHaloBean;
                    // status "1" means an agent is online; any other status opens the offline
                    // page.
                    if ("1".equals(conversation.data.status)) {//客服在线
                        // Three cases: if the IM SDK is already logged in, the chat opens at once;
                        // if there is no cached visitor, there are no credentials to log in with,
                        // so the flow stops after hiding the dialog; otherwise it logs in first
                        // and opens the chat from the callback.
                        if (LoginBusiness.isLogin()) {//IMSDK已经登录
                            activity.hideServiceLoadingDialog();
                            ChatActivity.start(activity, conversation.data.agent_im_id,
                                    TIMConversationType.C2C,
                                    conversation.data.avatar,
                                    conversation.data.agent_name,
                                    conversation.data.conversation_id,
                                    conversation.data.phone,
                                    conversation.data.history_conversation_id, cardInfo, entrySource);
                        } else if (VisitorCache.getVisitor() == null) {
                            activity.hideServiceLoadingDialog();
                        } else {
                            Logger.e("loginIm", "onLogin:" + VisitorCache.getVisitor().im.identifier);
                            //IMSDK还没有登录
                            LoginBusiness.loginIm(VisitorCache.getVisitor().im.identifier, VisitorCache.getVisitor().im.userSig, new TIMCallBack() {
                                @Override
                                public void onError(int i, String s) {//登录失败
                                    activity.hideServiceLoadingDialog();
                                    Logger.e("loginIm", "onError:" + i + "|" + s);
                                    ToastUtil.showToast(PelteBexApplication.getInstance(), "" + s);
                                }

                                @Override
                                public void onSuccess() {//登录成功，跳进聊天
                                    Logger.e("loginIm", "onSuccess");
                                    activity.hideServiceLoadingDialog();
                                    ChatActivity.start(activity, conversation.data.agent_im_id,
                                            TIMConversationType.C2C,
                                            conversation.data.avatar,
                                            conversation.data.agent_name,
                                            conversation.data.conversation_id,
                                            conversation.data.phone,
                                            conversation.data.history_conversation_id, cardInfo, entrySource);
                                }
                            });
                        }
                    } else {//客服不在线
                        ChatOfflineActivity.start(activity);//跳进不在线聊天页面
                        activity.hideServiceLoadingDialog();
                    }
                } else {
                    // A failed conversation reply shows the server's info field, whereas
                    // onRequestFailed shows errorMessage.
                    ToastUtil.showToast(PelteBexApplication.getInstance(), baseHaloBean.info);
                    activity.hideServiceLoadingDialog();
                }
                break;
        }
    }
}
