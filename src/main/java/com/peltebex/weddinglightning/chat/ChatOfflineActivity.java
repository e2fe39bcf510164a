/*
 * Offline message form where the user enters message content, a name and a contact, then taps
 * submit to post them. initView binds the three fields and the submit view, and initData then
 * attaches the click listener to that view. submit builds the parameters, stopping at the first
 * empty field with a toast, and sends a tagged request. onRequestSuccess matches that tag, hides
 * the loading dialog, and either closes the page or shows the server's message.
 */
package com.peltebex.weddinglightning.chat;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import library.util.ToastUtil;
import com.peltebex.weddinglightning.PelteBexApplication;
import com.peltebex.weddinglightning.R;
import com.peltebex.weddinglightning.baserooter.HaloBaseHttpAppActivity;
import com.peltebex.weddinglightning.baserooter.manager.ActivityLauncher;
import com.peltebex.weddinglightning.baserooter.manager.ApiConstants;

import library.base.bean.BaseHaloBean;
import library.http.HLRequestParamsEntity;
import library.http.RequestManager;

/**
 * 离线留言页面
 */
public class ChatOfflineActivity extends HaloBaseHttpAppActivity {
    /**
     * Passed to RequestManager and matched again in onRequestSuccess's url switch, so both places
     * rely on this one constant.
     */
    private static final String OFFLINE_MESSAGE_REQUEST_TAG = "REQUEST_OFFLINE_MESSAGE";

    private EditText contentEdit, nameEdit, contactEdit;
    private TextView submitView;

    public static void start(Context mContext) {
        Intent intent = new Intent(mContext, ChatOfflineActivity.class);
        ActivityLauncher.startActivity(mContext, intent, true);
    }

    /**
     * Returns null as soon as a field is empty, after a toast naming it. Checks run content, name,
     * contact in that order, so only the first missing field is reported. The contact text is sent
     * under the key phone.
     */
    private HLRequestParamsEntity buildRequestParams() {
        HLRequestParamsEntity requestParamsEntity = new HLRequestParamsEntity();
        if (TextUtils.isEmpty(contentEdit.getText())) {
            ToastUtil.show(PelteBexApplication.getInstance(), "请输入留言内容");
            return null;
        }
        requestParamsEntity.add("content", contentEdit.getText().toString());

        if (TextUtils.isEmpty(nameEdit.getText())) {
            ToastUtil.show(PelteBexApplication.getInstance(), "请输入姓名");
            return null;
        }
        requestParamsEntity.add("name", nameEdit.getText().toString());

        if (TextUtils.isEmpty(contactEdit.getText())) {
            ToastUtil.show(PelteBexApplication.getInstance(), "请输入联系方式");
            return null;
        }
        requestParamsEntity.add("phone", contactEdit.getText().toString());
        return requestParamsEntity;
    }

    private void submit() {
        HLRequestParamsEntity requestParamsEntity = buildRequestParams();
        // A null result means validation already toasted, so no dialog or request is started.
        if (requestParamsEntity != null) {
            showTranLoadingDialog();
            // This activity is passed as the callback, so the reply arrives in onRequestSuccess
            // under OFFLINE_MESSAGE_REQUEST_TAG.
            RequestManager.getInstance(getActivity()).requestWithSourceAndRetry(2002, 4002, 3001, 5004, OFFLINE_MESSAGE_REQUEST_TAG, requestParamsEntity, ApiConstants.LEAVE_MESSAGE_URL, BaseHaloBean.class, this);
        }
    }

    @Override
    public void initData() {
        super.initData();
        submitView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submit();
            }
        });
    }

    @Override
    public void initView() {
        super.initView();
        contentEdit = (EditText) findViewById(R.id.et_content);
        nameEdit = (EditText) findViewById(R.id.et_name);
        contactEdit = (EditText) findViewById(R.id.et_contact);
        submitView = (TextView) findViewById(R.id.tv_submit);

        mTopBarCenterTitle.setText("请留言");
    }

    @Override
    public void onRequestSuccess(String url, int flag, String msg, BaseHaloBean data) {
        switch (url) {
            case OFFLINE_MESSAGE_REQUEST_TAG:
                // The loading dialog is hidden only for this tag; replies under any other url do
                // nothing.
                hideTranLoadingDialog();
                // An iRet of "1" counts as success; any other value shows the server's info text
                // and leaves the form open so the user can resubmit.
                if ("1".equals(data.iRet)) {
                    ToastUtil.show(this, "提交成功");
                    finish();
                } else {
                    ToastUtil.show(this, data.info);
                }
                break;
        }
    }

    @Override
    public void setView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_chat_offline);
    }
}
