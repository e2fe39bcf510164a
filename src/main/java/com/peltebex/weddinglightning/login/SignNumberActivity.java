/*
 * Takes a phone number and asks the server to send a login SMS code. The field is prefilled from
 * the "regist_phone" preference, and its text watcher switches the button between its idle and
 * active backgrounds. A tap with text present calls requestVerCode, which builds the parameters
 * and posts them to the verification-code endpoint. A success reply opens SignCodeActivity, and a
 * CloseEvent posted by SignDateActivity finishes this screen.
 */
package com.peltebex.weddinglightning.login;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.peltebex.app.listener.OnSingleClickListener;
import library.util.ToastUtil;
import com.peltebex.weddinglightning.R;
import com.peltebex.weddinglightning.baserooter.HaloBaseHttpAppActivity;
import com.peltebex.weddinglightning.eventbusbean.CloseEvent;
import com.peltebex.weddinglightning.baserooter.login.bean.VerCodeBean;
import com.peltebex.weddinglightning.baserooter.manager.ApiConstants;
import com.peltebex.weddinglightning.config.AddressPrefs;

import library.base.bean.BaseHaloBean;
import library.http.HLRequestParamsEntity;
import library.http.HttpRequestClient;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 描述：输入手机号码
 */
public class SignNumberActivity extends HaloBaseHttpAppActivity {

    /**
     * Matched against the url argument in onRequestSuccess to recognise the verification-code
     * reply.
     */
    private static final String requestTag = "request_vercode";

    private ImageView ivBack;
    private EditText etNumber;
    private TextView tvLogin;
    private TextView tvButton;
    private String phone;

    public static void start(Activity activity) {
        Intent intent = new Intent(activity, SignNumberActivity.class);
        activity.startActivity(intent);
        activity.overridePendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_to_left);
    }

    @Override
    public void setView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_sign_number);
    }

    @Override
    public void initView() {
        super.initView();
        // Turned on here because this screen declares the CloseEvent subscriber onCloseEvent.
        setOpenEventBus(true);
        ivBack = (ImageView) findViewById(R.id.iv_back);
        etNumber = (EditText) findViewById(R.id.et_number);
        tvLogin = (TextView) findViewById(R.id.tv_login);
        tvButton = (TextView) findViewById(R.id.tv_button);
        // A missing preference leaves the field empty, so the button starts on its default
        // background.
        phone = AddressPrefs.getAddressValue("regist_phone");
        etNumber.setText(phone);

        ivBack.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                finish();
            }
        });

        etNumber.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The check runs on every edit, so deleting the last character switches the button
                // back to its default background.
                if (TextUtils.isEmpty(s)) {
                    tvButton.setBackgroundResource(R.drawable.signin_btn_codebg_default);
                } else {
                    tvButton.setBackgroundResource(R.drawable.signin_btn_codebg);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        tvLogin.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
            }
        });

        tvButton.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                // This check does not trim, so "   " gets past it. buildParams then trims the text
                // to "", shows a toast and returns null, and no request is sent.
                if (!TextUtils.isEmpty(etNumber.getText()))
                    requestVerCode();
            }
        });
    }

    @Override
    public void initData() {
        super.initData();
    }

    /**
     * Returns null when the trimmed phone is empty, which requestVerCode treats as "do not send".
     */
    private HLRequestParamsEntity buildParams() {
        HLRequestParamsEntity entity = new HLRequestParamsEntity();
        String phone = etNumber.getText().toString().trim();
        if (TextUtils.isEmpty(phone)) {
            ToastUtil.show(this, "请输入您的手机号");
            return null;
        }
        entity.add("phone", phone);
        // Asks for a code of type "login" for the trimmed phone number.
        entity.add("type", "login");
        return entity.build();
    }

    /**
     * 请求短信验证码
     */
    private void requestVerCode() {
        HLRequestParamsEntity entity = buildParams();
        if (entity != null) {
            // The loading dialog is shown only after the parameters are valid, so a rejected input
            // never leaves a dialog open.
            showTranLoadingDialog();
            HttpRequestClient.getInstance(this).requestDefault(
                    2002,
                    4002,
                    requestTag,
                    entity,
                    ApiConstants.VERCODE,
                    VerCodeBean.class,
                    this);
        }
    }

    @Override
    public void onRequestSuccess(String url, int statusCode, String responseString, BaseHaloBean bean) {
        super.onRequestSuccess(url, statusCode, responseString, bean);
        switch (url) {
            case requestTag:
                hideTranLoadingDialog();
                // "1" means the code was sent, and any other code shows the server's info text.
                if (bean.iRet.equals("1")) {
                    SignCodeActivity.launch(this);
                    // 进入验证码界面
                } else {
                    ToastUtil.show(this, bean.info);
                }
                break;
        }
    }

    /**
     * Runs on the main thread, so finish is called from the UI thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCloseEvent(CloseEvent event) {
        finish();
    }
}
