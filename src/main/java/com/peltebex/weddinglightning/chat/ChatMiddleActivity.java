/*
 * Hand-off screen that opens a chat conversation for the group id and agent id passed in its
 * intent. setView reads both ids before requestNetData uses them. If the user is logged in, an
 * ImConversationRequest bound to this activity opens the conversation. Otherwise the screen closes
 * and the quick login prompt is shown. Because hideServiceLoadingDialog finishes the activity, the
 * page stays open only until the service loading dialog is hidden.
 */
package com.peltebex.weddinglightning.chat;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.peltebex.weddinglightning.R;
import com.peltebex.weddinglightning.baserooter.HaloBaseHttpAppActivity;
import com.peltebex.weddinglightning.baserooter.login.bean.UserLoginBean;
import com.peltebex.weddinglightning.baserooter.manager.ActivityLauncher;
import com.peltebex.weddinglightning.baserooter.manager.LoginGuard;
import com.peltebex.weddinglightning.baserooter.manager.module.ImConversationRequest;

/**
 * 根据 group_id 和 agent_id 打开会话的中转页
 */
public class ChatMiddleActivity extends HaloBaseHttpAppActivity {
    private String groupId;
    private String agentId;

    /**
     * The extra keys here must match those read in setView; either id may be null.
     */
    public static void start(Context mContext, String groupId, String agentId) {
        Intent intent = new Intent(mContext, ChatMiddleActivity.class);
        intent.putExtra("group_id", groupId);
        intent.putExtra("agent_id", agentId);
        ActivityLauncher.startActivity(mContext, intent, true);
    }

    /**
     * Finishing instead of hiding a spinner ties the page's life to the service loading dialog.
     */
    @Override
    public void hideServiceLoadingDialog() {
        finish();
    }

    @Override
    public void initView() {
        super.initView();
    }

    @Override
    public void requestNetData() {
        super.requestNetData();
        showLoadingView();
        if (UserLoginBean.isLogin()) {
            ImConversationRequest request = new ImConversationRequest(this);
            request.openConversation(groupId, agentId);
        } else {
            // Closes the page without opening any conversation; the login prompt is then started
            // from this activity.
            finish();
            LoginGuard.getInstance().showQuickLogin(ChatMiddleActivity.this); // 需要登录
        }
    }

    @Override
    public void setView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_chat_middle);
        groupId = getIntent().getStringExtra("group_id");
        agentId = getIntent().getStringExtra("agent_id");
    }

    @Override
    public void showServiceLoadingDialog() {
        showLoadingView();
    }
}
