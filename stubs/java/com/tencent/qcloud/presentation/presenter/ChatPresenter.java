// Stand-in for the Tencent IM demo presentation layer (not served here): the chat presenter. There is no IM server: nothing
// arrives, a sent message shows in the view and then fails there, and history is what the screen loads itself.
package com.tencent.qcloud.presentation.presenter;

import com.tencent.imsdk.TIMConversationType;
import com.tencent.imsdk.TIMMessage;
import com.tencent.imsdk.TIMMessageStatus;
import com.tencent.qcloud.presentation.viewfeatures.ChatView;

public class ChatPresenter {
    public static final int ERR_NOT_LOGGED_IN = 6014;

    private final ChatView view;

    public ChatPresenter(ChatView view, String identify, TIMConversationType type) {
        this.view = view;
    }

    /** Loads the first page of history. */
    public void start() {
        getMessage(null);
    }

    public void stop() {
    }

    public void getMessage(TIMMessage last) {
        view.getMessage(last);
    }

    public void sendMessage(TIMMessage message) {
        message.setStatus(TIMMessageStatus.SendFail);
        view.showMessage(message);
        view.onSendMessageFail(ERR_NOT_LOGGED_IN, "IM is not available in this build", message);
    }

    public void sendOnlineMessage(TIMMessage message) {
    }

    public void revokeMessage(TIMMessage message) {
        view.showToast("IM is not available in this build");
    }

    public void saveDraft(TIMMessage message) {
    }

    public void readMessages() {
    }
}
