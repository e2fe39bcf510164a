/*
 * Handles the verification-code step of login. A 60-second countdown starts on entry, and the user
 * submits the typed code together with the phone, role and date stored in AddressPrefs. The
 * button's text doubles as its state: "重新获取" requests a new code, "下一步" submits, and countdown
 * text such as "42s" makes a click do nothing. btnText holds the countdown state, and
 * refreshButtonText writes it to the button only while the code field is empty. On a successful
 * submit the session is saved, the home page opens and a CloseEvent is posted on the event bus.
 */
package com.peltebex.weddinglightning.login;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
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
import com.peltebex.weddinglightning.homepage.HomePageActivity;
import com.peltebex.weddinglightning.baserooter.login.bean.UserLoginBean;
import com.peltebex.weddinglightning.baserooter.login.bean.VerCodeBean;
import com.peltebex.weddinglightning.baserooter.manager.ApiConstants;
import com.peltebex.weddinglightning.manager.LoginSessionHelper;
import com.peltebex.weddinglightning.config.AddressPrefs;
import com.peltebex.weddinglightning.baserooter.manager.LoginSession;

import library.base.bean.BaseHaloBean;
import library.http.HLRequestParamsEntity;
import library.http.HttpRequestClient;

/**
 * 验证码输入界面
 */
public class SignCodeActivity extends HaloBaseHttpAppActivity {
    private ImageView backImageview;
    private EditText codeEditTextview;
    private TextView agreementTextview;
    private TextView nextTextview;
    /**
     * Holds the last countdown value, "60s" down to "1s", or "重新获取"; the text watcher reads it to
     * choose the button text once a code is typed.
     */
    private String btnText;

    public static void launch(Activity context) {
        Intent intent = new Intent(context, SignCodeActivity.class);
        context.startActivity(intent);
        context.overridePendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_to_left);
    }

    @Override
    public void setView(Bundle bundle) {
        setContentView(R.layout.activity_sign_code);
    }

    /**
     * 初始化控件
     */
    @Override
    public void initView() {
        super.initView();
        backImageview = (ImageView) findViewById(R.id.iv_back);
        codeEditTextview = (EditText) findViewById(R.id.et_code);
        agreementTextview = (TextView) findViewById(R.id.tv_agreement);
        nextTextview = (TextView) findViewById(R.id.tv_button);

        backImageview.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                finish();
            }
        });
        codeEditTextview.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Typing sets the active background and, unless the countdown has ended, the text
                // "下一步", so a code can be submitted mid-countdown; at "30s", typing a digit shows
                // "下一步". Clearing the field only resets the background, and the next tick then
                // writes "29s" back.
                if (TextUtils.isEmpty(s.toString())) {
                    nextTextview.setBackgroundResource(R.drawable.signin_btn_codebg_default);
                } else {
                    nextTextview.setBackgroundResource(R.drawable.signin_btn_codebg);
                    if ("重新获取".equals(btnText)) {
                        nextTextview.setText("重新获取");
                    } else {
                        nextTextview.setText("下一步");
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        nextTextview.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                // The click is routed by the visible text, so a countdown value such as "42s" is
                // ignored.
                CharSequence text = nextTextview.getText();
                if ("重新获取".equals(text)) {
                    requestVerCode();
                } else if ("下一步".equals(text)) {
                    requestRegist();
                }
            }
        });
    }

    /**
     * 初始化数据
     */
    @Override
    public void initData() {
        super.initData();
        // The countdown starts when the screen opens; no code request is sent here.
        startCountdown();
    }

    /**
     * Starts from "60s" with the inactive background and ticks every second. onTick floors the
     * remaining time, so 59,400 ms shows "59s". onFinish sets "重新获取", which refreshButtonText
     * shows with the active background.
     */
    public void startCountdown() {
        btnText = "60s";
        refreshButtonText();
        nextTextview.setBackgroundResource(R.drawable.signin_btn_codebg_default);
        mCountDownTimer = new CountDownTimer(60 * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                btnText = millisUntilFinished / 1000 + "s";
                refreshButtonText();
            }

            @Override
            public void onFinish() {
                btnText = "重新获取";
                refreshButtonText();
                mCountDownTimer.cancel();
            }
        };
        mCountDownTimer.start();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling stops further ticks from updating views after the activity is destroyed.
        if (mCountDownTimer != null) {
            mCountDownTimer.cancel();
            mCountDownTimer = null;
        }
    }

    /**
     * Does nothing while a code is typed, so ticks never overwrite "下一步". With an empty field it
     * writes btnText, and for "重新获取" also the active background.
     */
    public void refreshButtonText() {
        if (TextUtils.isEmpty(codeEditTextview.getText())) {
            if ("重新获取".equals(btnText)) {
                nextTextview.setBackgroundResource(R.drawable.signin_btn_codebg);
            }
            nextTextview.setText(btnText);
        }
    }

    /**
     * Returns null after a toast and finish() when no phone is stored, so callers must check for
     * null; otherwise it asks for a code of type "login" for that phone.
     */
    private HLRequestParamsEntity buildVerCodeParams() {
        HLRequestParamsEntity params = new HLRequestParamsEntity();
        String phone = AddressPrefs.getAddressValue("regist_phone");
        if (TextUtils.isEmpty(phone)) {
            ToastUtil.show(SignCodeActivity.this, "请输入您的手机号");
            finish();
            return null;
        } else {
            params.add("phone", phone);
            params.add("type", "login");
            return params.build();
        }

    }

    private static final String VERCODE_REQUEST_TAG = "request_vercode";
    private static final String REGIST_REQUEST_TAG = "request_regist";

    private void requestVerCode() {
        HLRequestParamsEntity params = buildVerCodeParams();
        if (null != params) {
            showTranLoadingDialog();
            HttpRequestClient.getInstance(this).requestDefault(2002, 4002, VERCODE_REQUEST_TAG, params, ApiConstants.VERCODE_URL, VerCodeBean.class, this);
        }
    }

    @Override
    public void onRequestSuccess(String tag, int mRequestCode, String mMsg, BaseHaloBean mHaloBaseBean) {
        super.onRequestSuccess(tag, mRequestCode, mMsg, mHaloBaseBean);
        switch (tag) {
            case VERCODE_REQUEST_TAG:
                hideTranLoadingDialog();
                // On success the old timer stops and a fresh 60-second countdown starts.
                if (mHaloBaseBean.iRet.equals("1")) {
                    mCountDownTimer.cancel();
                    startCountdown();
                } else {
                    ToastUtil.show(this, mHaloBaseBean.info);
                    // onFinish is called directly to put the button into "重新获取" at once; cancel
                    // then stops the running timer so a later tick cannot overwrite that state.
                    mCountDownTimer.onFinish();
                    mCountDownTimer.cancel();
                }
                break;
            case REGIST_REQUEST_TAG:
                // The progress dialog shown by requestRegist closes for both outcomes.
                hideProgressDialog();
                if (mHaloBaseBean.iRet.equals("1")) {
                    UserLoginBean registBean = (UserLoginBean) mHaloBaseBean;
                    ToastUtil.show(SignCodeActivity.this, "登录成功");
                    LoginSession.saveLoginData(getApplicationContext(), registBean);
                    LoginSessionHelper.notifyLogin(SignCodeActivity.this);

                    // The home page opens and CloseEvent(true) is posted before this screen
                    // finishes; LoginQuickActivity finishes on any CloseEvent.
                    HomePageActivity.start(this);
                    org.greenrobot.eventbus.EventBus.getDefault().post(new CloseEvent(true));
                    finish();
                } else {
                    ToastUtil.show(this, mHaloBaseBean.info);
                    // A rejected submit also ends the countdown, so a new code can be requested at
                    // once.
                    mCountDownTimer.onFinish();
                    mCountDownTimer.cancel();
                }
                break;
        }
    }

    /**
     * Collects the trimmed code plus the phone, role and date from AddressPrefs, with the date
     * sent as "marry_date", and returns null at the first empty value. A missing code only shows a
     * toast, but missing stored data also posts CloseEvent(false).
     */
    private HLRequestParamsEntity buildRegistParams() {
        HLRequestParamsEntity params = new HLRequestParamsEntity();
        String code = this.codeEditTextview.getText().toString().trim();
        if (TextUtils.isEmpty(code)) {
            ToastUtil.show(SignCodeActivity.this, "请输入验证码");
            return null;
        } else {
            params.add("code", code.trim());
        }

        String phone = AddressPrefs.getAddressValue("regist_phone");
        if (TextUtils.isEmpty(phone)) {
            ToastUtil.show(SignCodeActivity.this, "数据错误");
            org.greenrobot.eventbus.EventBus.getDefault().post(new CloseEvent(false));
            return null;
        } else {
            params.add("phone", phone.trim());
        }
        String role = AddressPrefs.getAddressValue("regist_role");
        if (TextUtils.isEmpty(role)) {
            ToastUtil.show(SignCodeActivity.this, "数据错误");
            org.greenrobot.eventbus.EventBus.getDefault().post(new CloseEvent(false));
            return null;
        } else {
            params.add("role", role.trim());
        }
        String date = AddressPrefs.getAddressValue("regist_date");
        if (TextUtils.isEmpty(date)) {
            ToastUtil.show(SignCodeActivity.this, "数据错误");
            org.greenrobot.eventbus.EventBus.getDefault().post(new CloseEvent(false));
            return null;
        } else {
            params.add("marry_date", date.trim());
        }

        return params.build();
    }

    private void requestRegist() {
        HLRequestParamsEntity params = buildRegistParams();
        if (null != params) {
            showProgressDialog("注册中，请稍等...");
            HttpRequestClient.getInstance(this).requestDefault(2002, 4002, REGIST_REQUEST_TAG, params, ApiConstants.REGIST_URL, UserLoginBean.class, this);
        }
    }

    @Override
    public void onRequestFailed(String tag, int mRequestCode, String mMsg, BaseHaloBean mHaloBaseBean) {
        // Only the code request gets local handling, an error tip plus the forced "重新获取" state; a
        // failed submit goes only to the base handler.
        switch (tag) {
            case VERCODE_REQUEST_TAG:
                showErrorTip(mRequestCode, mMsg);
                mCountDownTimer.onFinish();
                mCountDownTimer.cancel();
                break;

        }
        super.onRequestFailed(tag, mRequestCode, mMsg, mHaloBaseBean);
    }
}
