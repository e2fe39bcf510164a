/*
 * Logs a user in with a phone number and an SMS code. Getting a code validates the phone, locks
 * the phone field and the code button, starts a 60-second countdown and sends the code request; a
 * failed or rejected code request ends the countdown early through the timer's onFinish.
 * Submitting validates both fields, shows a progress dialog and sends the login request. A
 * successful login saves the session, notifies listeners, sets up the customer-service user, opens
 * an optional target intent and finishes. A shared TextWatcher keeps the submit button in step
 * with the inputs.
 */
package com.peltebex.weddinglightning.login;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.peltebex.app.util.DensityUtil;
import library.util.ToastUtil;
import com.peltebex.weddinglightning.PelteBexApplication;
import com.peltebex.weddinglightning.R;
import com.peltebex.weddinglightning.baserooter.HaloBaseHttpAppActivity;
import com.peltebex.weddinglightning.eventbusbean.CloseEvent;
import com.peltebex.weddinglightning.baserooter.login.bean.UserLoginBean;
import com.peltebex.weddinglightning.baserooter.login.bean.VerCodeBean;
import com.peltebex.weddinglightning.baserooter.manager.ApiConstants;
import com.peltebex.weddinglightning.baserooter.manager.CommonParams;
import com.peltebex.weddinglightning.baserooter.manager.LoginGuard;
import com.peltebex.weddinglightning.manager.LoginSessionHelper;
import com.peltebex.weddinglightning.config.AddressPrefs;
import com.peltebex.weddinglightning.baserooter.manager.LoginSession;
import com.peltebex.weddinglightning.baserooter.bean.DataEventParams;
import com.peltebex.weddinglightning.baserooter.manager.stat.LoginStat;
import com.peltebex.weddinglightning.baserooter.manager.stat.PageStat;
import com.peltebex.weddinglightning.webview.BridgeWebViewNavigationBarActivity;

import library.base.bean.BaseHaloBean;
import library.http.HLRequestParamsEntity;
import library.http.HttpRequestClient;
import library.util.validate.PhoneValidator;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class LoginActivity extends HaloBaseHttpAppActivity {
    /**
     * Request tags that onRequestSuccess and onRequestFailed check to tell the two responses
     * apart.
     */
    private static final String TAG_VERCODE = "request_vercode";
    private static final String TAG_LOGIN = "request_login";
    private EditText phoneInput;
    private TextView agreementText, submitButton, getCodeButton;
    private LinearLayout mainLayout;
    private EditText verCodeInput;
    private CountDownTimer countDownTimer;
    private UserLoginBean loginBean;

    public static void start(Context context) {
        startWithIntent(context, null);
    }

    /**
     * The optional intent travels as the targetIntent extra and is started after a successful
     * login; the slide transition is applied only when the context is an Activity, since
     * overridePendingTransition belongs to Activity.
     */
    public static void startWithIntent(Context context, Intent intent) {
        Intent newIntent = new Intent(context, LoginActivity.class);
        if (intent != null) {
            newIntent.putExtra("targetIntent", intent);
        }
        context.startActivity(newIntent);
        if (context instanceof Activity) {
            ((Activity) context).overridePendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_to_left);
        }
    }

    /**
     * The request code is both passed to startActivityForResult and stored as the request_code
     * extra.
     */
    public static void startForResult(Activity activity, int requestCode) {
        Intent intent = new Intent(activity, LoginActivity.class);
        intent.putExtra("request_code", requestCode);
        activity.startActivityForResult(intent, requestCode);
        activity.overridePendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_to_left);
    }

    /**
     * Same as startForResult with the fixed request code 8230.
     */
    public static void startForResultDefault(Activity activity) {
        Intent intent = new Intent(activity, LoginActivity.class);
        intent.putExtra("request_code", 8230);
        activity.startActivityForResult(intent, 8230);
        activity.overridePendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_to_left);
    }

    /**
     * Started through the fragment so the result returns to that fragment's onActivityResult, with
     * request code 8230 and no request_code extra.
     */
    public static void startFromFragment(Fragment fragment) {
        fragment.startActivityForResult(new Intent(fragment.getActivity(), LoginActivity.class), 8230);
        fragment.getActivity().overridePendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_to_left);
    }

    @Override
    public void setView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_login_code);
        PageStat.trackPageView(this, PageStat.loginPage);
    }

    @Override
    public void initView() {
        super.initView();
        setOpenEventBus(true);
        getCodeButton = (TextView) findViewById(R.id.tv_btn_version_code);
        phoneInput = (EditText) findViewById(R.id.et_phone);
        verCodeInput = (EditText) findViewById(R.id.et_ver_code);
        agreementText = (TextView) findViewById(R.id.tv_agreement);
        submitButton = (TextView) findViewById(R.id.tv_submit);
        mainLayout = (LinearLayout) findViewById(R.id.ll_main);
        getCodeButton.setOnClickListener(this);
        agreementText.setOnClickListener(this);
        submitButton.setOnClickListener(this);

        // Fills the screen below the status bar and a 48dp band, e.g. a 1920px screen with a 72px
        // status bar and 144px for 48dp gives 1704px.
        int height = DensityUtil.getScreenHeight(this) - DensityUtil.getStatusBarHeight(this) - DensityUtil.dip2px(this, 48.0F);
        mainLayout.getLayoutParams().height = height;
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.tv_submit:
                submitLogin();
                break;
            case R.id.tv_btn_version_code:
                requestVerCode();
                break;
            case R.id.tv_agreement:
                // The terms page opens in the navigation-bar web view with a fixed title; no
                // result is expected back.
                BridgeWebViewNavigationBarActivity.openNavigationBarPage(this, "https://www.weddingapp.example/h5/m/term", "注册服务条款");
                break;
            case R.id.ivClose:
                finish();
                break;
        }
    }

    @Override
    public void initData() {
        super.initData();

        // Counts down 60 seconds in 1-second steps; onTick shows whole seconds left, e.g. 42500 ms
        // shows "42s".
        countDownTimer = new CountDownTimer(60000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                getCodeButton.setText(millisUntilFinished / 1000 + "s");
            }

            @Override
            public void onFinish() {
                getCodeButton.setTextColor(ContextCompat.getColor(LoginActivity.this, R.color.a666666));
                getCodeButton.setText("重新获取");
                getCodeButton.setGravity(Gravity.RIGHT);
                getCodeButton.setClickable(true);
                phoneInput.setEnabled(true);
                countDownTimer.cancel();
            }
        };

        // One watcher serves both fields. Submit is clickable only while the phone passes
        // PhoneValidator.isMobilePhone and the code is not empty.
        TextWatcher tw = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Both fields are read again whichever one changed, so typing in either one
                // updates the submit state.
                String phone = phoneInput.getText().toString().trim();
                if (!TextUtils.isEmpty(phone) && PhoneValidator.isMobilePhone(phone)) {
                    String verCode = verCodeInput.getText().toString().trim();
                    if (!TextUtils.isEmpty(verCode)) {
                        submitButton.setClickable(true);
                        submitButton.setBackgroundResource(R.drawable.login_btn_bg);
                        return;
                    }
                }
                submitButton.setClickable(false);
                submitButton.setBackgroundResource(R.drawable.login_btn_bg_default);

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        };
        phoneInput.addTextChangedListener(tw);
        verCodeInput.addTextChangedListener(tw);
    }

    /**
     * Returns null after a toast when the phone is empty or fails PhoneValidator; otherwise it
     * returns a built entity with the phone and type "login".
     */
    private HLRequestParamsEntity buildPhoneParams() {
        HLRequestParamsEntity entity = new HLRequestParamsEntity();
        String phone = phoneInput.getText().toString().trim();
        if (TextUtils.isEmpty(phone)) {
            ToastUtil.show(this, "请输入您的手机号");
            return null;
        }
        if (!PhoneValidator.isMobilePhone(phone)) {
            ToastUtil.show(this, "请输入正确的手机号");
            return null;
        }
        entity.add("phone", phone);
        entity.add("type", "login");
        return entity.build();
    }

    private void requestVerCode() {
        HLRequestParamsEntity entity = buildPhoneParams();
        if (entity != null) {
            // These steps all run before the request is sent, so the button is locked and counting
            // even if the request later fails; the failure paths undo this through onFinish.
            CommonParams.putCommonParams(this, "code_btn", new DataEventParams().putParams("user_phone", phoneInput.getText().toString()));
            getCodeButton.setTextColor(ContextCompat.getColor(LoginActivity.this, R.color.app_theme_main_color));
            getCodeButton.setGravity(Gravity.CENTER);
            getCodeButton.setClickable(false);
            getCodeButton.setText("60s");
            // The phone field stays locked until onFinish, so the number cannot change during the
            // countdown.
            phoneInput.setEnabled(false);
            countDownTimer.start();
            LoginStat.trackSendVerificationCode(this, phoneInput.getText().toString().trim());
            HttpRequestClient.getInstance(this).requestDefault(2002, 4002,
                    TAG_VERCODE, entity, ApiConstants.VER_CODE, VerCodeBean.class, this);
        }
    }


    /**
     * Extends buildPhoneParams with the trimmed code; a null from the phone check or an empty code
     * both give null, each after its own toast.
     */
    private HLRequestParamsEntity buildVerCodeParams() {
        HLRequestParamsEntity entity = buildPhoneParams();
        if (entity != null) {
            String code = verCodeInput.getText().toString().trim();
            if (TextUtils.isEmpty(code)) {
                ToastUtil.show(this, "请输入验证码");
                return null;
            }
            entity.add("code", code);
            return entity.build();
        }
        return null;
    }

    /**
     * 登录请求
     */
    private void submitLogin() {
        // When validation returns null, nothing is sent and no dialog is shown.
        HLRequestParamsEntity entity = buildVerCodeParams();
        if (entity != null) {
            CommonParams.putCommonParams(this, "codelogin_btn", new DataEventParams().putParams("user_phone", phoneInput.getText().toString()));
            showProgressDialog("登录，请稍等...");
            LoginStat.trackSummitVerificationCode(this, phoneInput.getText().toString().trim());
            HttpRequestClient.getInstance(this).requestDefault(2002, 4002,
                    TAG_LOGIN, entity, ApiConstants.LOGIN, UserLoginBean.class, this);
        }
    }

    /**
     * 请求成功的回调
     *
     * @param tag
     * @param type
     * @param url
     * @param result
     */
    @Override
    public void onRequestSuccess(String tag, int type, String url, BaseHaloBean result) {
        super.onRequestSuccess(tag, type, url, result);
        // tag must not be null here, since switching on a null String throws a
        // NullPointerException.
        switch (tag) {
            case TAG_VERCODE:
                // A successful code request leaves the countdown running; any other iRet ends it
                // early so the user can ask again, then shows the server message.
                if (!result.iRet.equals("1")) {
                    if (countDownTimer != null) {
                        countDownTimer.onFinish();
                    }
                    ToastUtil.show(this, result.info);
                }
                break;
            case TAG_LOGIN:
                // The dialog is hidden before iRet is checked, so it closes on both outcomes.
                hideProgressDialog();
                if (result.iRet.equals("1")) {
                    loginBean = (UserLoginBean) result;

                    LoginStat.trackLoginButton(this, LoginStat.verificationLoginSuccess);

                    ToastUtil.show(LoginActivity.this, "登录成功");
                    // Session data is stored before notifyLogin runs and before any target intent
                    // is launched.
                    LoginSession.saveLoginData(getContext(), loginBean);
                    LoginSessionHelper.notifyLogin(LoginActivity.this);
                    //初始化客服
                    com.m7.imkfsdk.KfStartHelper.initUser(PelteBexApplication.getInstance(), ApiConstants.KEFU_ACCESS_ID, ApiConstants.KEFU_APP_NAME,
                            loginBean.data.user.username, loginBean.data.user.im_user_id, AddressPrefs.getAddressValue("halo_name"), loginBean.data.user.phone, AddressPrefs.getAddressValue("hladcode"), loginBean.data.user.avatar);
                    // The instanceof test also rejects a missing extra, so only an Intent passed
                    // through startWithIntent is launched, and it is started before finish.
                    if (getIntent() != null && getIntent().getParcelableExtra("targetIntent") != null && getIntent().getParcelableExtra("targetIntent") instanceof Intent) {
                        startActivity((Intent) getIntent().getParcelableExtra("targetIntent"));
                    }
                    CommonParams.putCommonParams(this, "codelogin_succed", new DataEventParams().putParams("user_phone", phoneInput.getText().toString()));
                    finish();
                } else {
                    // A rejected login keeps the screen and inputs as they are and shows the
                    // server's message.
                    LoginStat.trackLoginButton(this, LoginStat.verificationLoginFailure);
                    ToastUtil.show(LoginActivity.this, result.info);
                }
                break;
        }
    }


    /**
     * 请求失败的回调
     *
     * @param tag
     * @param type
     * @param url
     * @param result
     */
    @Override
    public void onRequestFailed(String tag, int type, String url, BaseHaloBean result) {
        super.onRequestFailed(tag, type, url, result);
        // A failed code request restores the code button through onFinish; a failed login only
        // closes the dialog.
        if (TAG_VERCODE.equals(tag)) {
            if (countDownTimer != null) {
                countDownTimer.onFinish();
            }
        } else if (TAG_LOGIN.equals(tag)) {
            hideProgressDialog();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The timer is cancelled and cleared so no tick reaches the views after destroy.
        // onRequestSuccess and onRequestFailed check it for null.
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
        LoginGuard.getInstance().resetLoginFlag();
    }

    //EventBus 关闭事件
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFinishEvent(CloseEvent appFinishEvent) {
        // Any CloseEvent finishes this screen, without the isFinish check the light login screen
        // makes.
        LoginActivity.this.finish();
    }

}
