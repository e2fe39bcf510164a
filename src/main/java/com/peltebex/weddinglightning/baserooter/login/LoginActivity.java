/*
 * Runs phone-number login by SMS code: the user enters a phone number, taps the code button to
 * request a code, which starts a 60-second countdown and locks the phone field, then submits the
 * code to log in. Both requests go through HttpRequestClient with this activity as the callback,
 * and onRequestSuccess and onRequestFailed tell them apart by their tag constants. A text watcher
 * keeps the submit button dimmed and unclickable until the number is a valid mobile number and a
 * code is typed. After a successful login the session and visitor are stored, and the screen
 * either returns RESULT_OK to a caller that started it for a result, or opens the home page and an
 * optional target intent.
 */
package com.peltebex.weddinglightning.baserooter.login;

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

import com.gyf.barlibrary.ImmersionBar;
import com.peltebex.app.util.ScreenUtil;
import library.util.ToastUtil;
import com.peltebex.weddinglightning.PelteBexApplication;
import com.peltebex.weddinglightning.R;
import com.peltebex.weddinglightning.baserooter.HaloBaseHttpAppActivity;
import com.peltebex.weddinglightning.baserooter.bean.DataEventParams;
import com.peltebex.weddinglightning.baserooter.login.bean.UserLoginBean;
import com.peltebex.weddinglightning.baserooter.login.bean.VerCodeBean;
import com.peltebex.weddinglightning.baserooter.manager.ApiConstants;
import com.peltebex.weddinglightning.baserooter.manager.CommonParams;
import com.peltebex.weddinglightning.baserooter.manager.LoginGuard;
import com.peltebex.weddinglightning.baserooter.manager.LoginSession;
import com.peltebex.weddinglightning.baserooter.manager.PushManager;
import com.peltebex.weddinglightning.baserooter.manager.VisitorCache;
import com.peltebex.weddinglightning.baserooter.manager.stat.LoginStat;
import com.peltebex.weddinglightning.baserooter.manager.stat.PageStat;
import com.peltebex.weddinglightning.baserooter.webview.BridgeWebViewNavigationBarActivity;
import com.peltebex.weddinglightning.eventbus.RegistLoginEndEvent;
import com.peltebex.weddinglightning.homepage.HomePageActivity;

import library.base.bean.BaseHaloBean;
import library.http.HLRequestParamsEntity;
import library.http.HttpRequestClient;
import library.http.RequestManager;
import library.util.validate.PhoneValidator;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 验证码登录界面
 */
public class LoginActivity extends HaloBaseHttpAppActivity {

    //请求验证码
    private static final String VER_CODE_REQUEST_TAG = "request_vercode";

    //提交登录
    private static final String LOGIN_REQUEST_TAG = "request_login";
    //空参数标示
    private static final String EMPTY_TAG = "";

    //倒计时timer
    private CountDownTimer countDownTimer;

    //验证码
    private TextView verCodeButton;

    //手机号输入框
    private EditText phoneEdit;

    //验证码输入框
    private EditText verCodeEdit;

    //用户协议
    private TextView agreementText;

    //提交按钮
    private TextView submitText;
    private LinearLayout mainLayout;

    /**
     * Set only when a login response reports success; the visitor data read from it afterwards
     * must be present.
     */
    private UserLoginBean loginBean;


    @Override
    public void initData() {
        // This method reads phoneEdit, verCodeEdit, verCodeButton and submitText, so initView must
        // already have bound them or the listener calls throw a NullPointerException.
        super.initData();

        //初始化timer
        countDownTimer = new CountDownTimer(60 * 1000, 1000) {

            // The 60,000 ms timer ticks each 1,000 ms, and integer division drops the fraction:
            // 42,500 ms left shows "42s".
            @Override
            public void onTick(long millisUntilFinished) {
                //计时中
                verCodeButton.setText(millisUntilFinished / 1000 + "s");
            }

            // Restores the button to clickable and unlocks the phone field. The request callbacks
            // also call this method directly to end the countdown early; the cancel below then
            // stops the running timer, so it never finishes a second time.
            @Override
            public void onFinish() {
                //计时结束
                verCodeButton.setTextColor(ContextCompat.getColor(LoginActivity.this,R.color.a666666));
                verCodeButton.setText("重新获取");
                verCodeButton.setGravity(Gravity.RIGHT);
                verCodeButton.setClickable(true);
                phoneEdit.setEnabled(true);
                countDownTimer.cancel();
            }
        };

        //监听手机号和验证码输入框输入发生变化
        TextWatcher textWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // The watcher reads both fields rather than charSequence, so one instance can
                // serve the phone field and the code field and always judges the full pair.
                String phone = phoneEdit.getText().toString().trim();
                // Only the mobile-number check and a non-blank code are tested here; the stricter
                // messages shown to the user come from buildPhoneParams on submit.
                if (!TextUtils.isEmpty(phone) && PhoneValidator.isMobilePhone(phone)
                        && !TextUtils.isEmpty(verCodeEdit.getText().toString().trim())) {
                    //手机号格式正确且验证码填写完毕
                    submitText.setClickable(true);
                    submitText.setAlpha(1f);
                } else {
                    // Alpha 0.5 with clickable false is the disabled look; any edit that breaks
                    // either condition returns the button to it.
                    submitText.setClickable(false);
                    submitText.setAlpha(0.5f);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        };

        //添加手机号和验证码输入监听变化
        phoneEdit.addTextChangedListener(textWatcher);
        verCodeEdit.addTextChangedListener(textWatcher);
    }


    @Override
    public void initView() {
        super.initView();
        setOpenEventBus(true);
        verCodeButton = (TextView) findViewById(R.id.tv_btn_version_code);
        phoneEdit = (EditText) findViewById(R.id.et_phone);
        verCodeEdit = (EditText) findViewById(R.id.et_ver_code);
        agreementText = (TextView) findViewById(R.id.tv_agreement);
        submitText = (TextView) findViewById(R.id.tv_submit);
        mainLayout = (LinearLayout) findViewById(R.id.ll_main);

        //获取验证码
        verCodeButton.setOnClickListener(this);
        //用户协议
        agreementText.setOnClickListener(this);
        //提交
        submitText.setOnClickListener(this);

        //设置高度铺满屏幕
        mainLayout.getLayoutParams().height = ScreenUtil.getScreenHeight(this) - ScreenUtil.getStatusBarHeight
                (this) - ScreenUtil.dp2px(this, 48.0F);
    }

    /**
     * Uses 4116 both as the request code and as the "request_code" extra. Because it starts for a
     * result, getCallingActivity is non-null and a successful login takes the RESULT_OK exit.
     */
    public static void startLoginForResult(Activity activity) {
        Intent intent = new Intent(activity, LoginActivity.class);
        intent.putExtra("request_code", 4116);
        activity.startActivityForResult(intent, 4116);
        activity.overridePendingTransition(R.anim.slide_in_from_right,R.anim.slide_out_to_left);
    }

    /**
     * Same as startLoginForResult, but the caller picks the request code, which is also stored as
     * the "request_code" extra.
     */
    public static void startLoginForResultCode(Activity activity, int requestCode) {
        Intent intent = new Intent(activity, LoginActivity.class);
        intent.putExtra("request_code", requestCode);
        activity.startActivityForResult(intent, requestCode);
        activity.overridePendingTransition(R.anim.slide_in_from_right,R.anim.slide_out_to_left);
    }

    public static void startLogin2(Context context) {
        startLoginWithTarget(context, null);
    }

    /**
     * Not started for a result, so a successful login opens the home page and then the target,
     * which is read back from "targetIntent" in onRequestSuccess. The slide transition only runs
     * when the context is an Activity.
     */
    public static void startLoginWithTarget(Context context, Intent target) {
        Intent intent = new Intent(context, LoginActivity.class);
        if (null != target) {
            intent.putExtra("targetIntent", target);
        }
        context.startActivity(intent);
        if (context instanceof Activity) {
            ((Activity) context).overridePendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_to_left);
        }
    }

    /**
     * The result is delivered to the fragment's onActivityResult with request code 4116.
     */
    public static void startLoginFromFragment(Fragment fragment) {
        Intent intent = new Intent(fragment.getActivity(), LoginActivity.class);
        fragment.startActivityForResult(intent, 4116);
        fragment.getActivity().overridePendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_to_left);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        // Each case validates its input first; invalid input only shows a toast and sends no
        // request.
        switch (view.getId()) {
            case R.id.tv_submit:
                //登录提交按钮
                submitLogin();
                break;
            case R.id.tv_btn_version_code:
                //获取验证码
                requestVerCode();
                break;
            case R.id.tv_agreement:
                //用户协议
                BridgeWebViewNavigationBarActivity.launchNavigationBar(this, "https://www.app.example/h5/m/term", "示例App用户协议");
                break;
        }
    }

    /**
     * 构建手机号校验请求参数
     */
    private HLRequestParamsEntity buildPhoneParams() {
        HLRequestParamsEntity paramsEntity = new HLRequestParamsEntity();
        String phone = phoneEdit.getText().toString().trim();
        // Checks run in order: blank, then not eleven digits, then not a mobile number. The first
        // failure shows its toast and returns null, which callers treat as "do not send".
        if (TextUtils.isEmpty(phone)) {
            ToastUtil.showToast(this, "请输入您的手机号");
            return null;
        } else if (!PhoneValidator.isElevenDigits(phone)) {
            ToastUtil.showToast(this, "请输入11位手机号");
            return null;
        } else if (!PhoneValidator.isMobilePhone(phone)) {
            ToastUtil.showToast(this, "请输入正确的手机号");
            return null;
        } else {
            paramsEntity.add("phone", phone);
            // The "login" type goes with both the code request and the login request, since
            // buildLoginParams builds on these parameters.
            paramsEntity.add("type", "login");
            return paramsEntity.build();
        }
    }

    /**
     * 请求验证码
     */
    private void requestVerCode() {
        HLRequestParamsEntity verCodeParams = buildPhoneParams();
        if (null != verCodeParams) {
            // This analytics event reads the untrimmed field, while the stat call below uses the
            // trimmed value.
            CommonParams.putCommonParams(this, "code_btn", new DataEventParams().putParams("user_phone", phoneEdit.getText().toString()));
            // The button is locked and the countdown starts before the request is sent. A failed
            // request or a response whose iRet is not "1" ends the countdown early through
            // onFinish.
            verCodeButton.setTextColor(ContextCompat.getColor(this, R.color.app_theme_color));
            verCodeButton.setGravity(Gravity.CENTER);
            verCodeButton.setClickable(false);
            verCodeButton.setText("60s");
            // Locking the phone field keeps the number fixed for the code that was just requested
            // until the countdown ends.
            phoneEdit.setEnabled(false);
            countDownTimer.start();
            LoginStat.trackSendVerificationCode(this, phoneEdit.getText().toString().trim());
            HttpRequestClient.getInstance(this).requestDefault(2002, 4002, VER_CODE_REQUEST_TAG,
                    verCodeParams, ApiConstants.PHONE_CODE_URL, VerCodeBean.class, this);
        }
    }


    /**
     * 构建登录请求参数
     */
    private HLRequestParamsEntity buildLoginParams() {
        HLRequestParamsEntity verCodeParams = buildPhoneParams();
        if (null != verCodeParams) {
            String verCode = verCodeEdit.getText().toString().trim();
            if (TextUtils.isEmpty(verCode)) {
                ToastUtil.showToast(this, "请输入验证码");
                return null;
            }
            // Adds the code to the already built phone parameters and builds again, so the login
            // request carries phone, type and code.
            verCodeParams.add("code", verCode);
            return verCodeParams.build();
        }
        return null;
    }

    /**
     * 提交登录
     */
    private void submitLogin() {
        HLRequestParamsEntity loginParams = buildLoginParams();
        if (null != loginParams) {
            CommonParams.putCommonParams(this, "codelogin_btn", new DataEventParams().putParams("user_phone", phoneEdit.getText().toString()));
            // The progress dialog is hidden in both request callbacks for this tag, whether the
            // login succeeds or fails.
            showProgressDialog("登录，请稍等...");
            LoginStat.trackSummitVerificationCode(this, phoneEdit.getText().toString().trim());
            HttpRequestClient.getInstance(this).requestDefault(2002, 4002, LOGIN_REQUEST_TAG,
                    loginParams, ApiConstants.LOGIN_URL, UserLoginBean.class, this);
        }
    }

    //注册登录成功后finish
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRegistLoginEnd(RegistLoginEndEvent event) {
        // Closes without setting a result, so a caller that started this screen for a result sees
        // the default RESULT_CANCELED.
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The timer is nulled after cancel, and onRequestSuccess and onRequestFailed check for
        // null before touching it.
        if (null != countDownTimer) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
        // Runs on every destruction, whether or not the login succeeded.
        LoginGuard.getInstance().resetLoginFlag();
    }

    @Override
    public void onRequestFailed(String tag, int statusCode, String error, BaseHaloBean bean) {
        super.onRequestFailed(tag, statusCode, error, bean);
        if (VER_CODE_REQUEST_TAG.equals(tag)) {
            if (null != countDownTimer) {
                // On a failed code request, the countdown ends at once so the user can retry
                // straight away.
                countDownTimer.onFinish();
            }
        } else if (LOGIN_REQUEST_TAG.equals(tag)) {
            hideProgressDialog();
        }
    }

    @Override
    public void onRequestSuccess(String tag, int statusCode, String error, BaseHaloBean bean) {
        super.onRequestSuccess(tag, statusCode, error, bean);
        // Tags are the two constants passed to requestDefault; a success for any other tag matches
        // no case and is ignored.
        switch (tag) {
            case VER_CODE_REQUEST_TAG:
                // An iRet of "1" means the code was sent, and the countdown keeps running. Any
                // other value restores the button and shows the server's info text.
                if (!bean.iRet.equals("1")) {
                    if (null != countDownTimer) {
                        countDownTimer.onFinish();
                    }
                    ToastUtil.showToast(this, bean.info);
                }
                break;
            case LOGIN_REQUEST_TAG:
                hideProgressDialog();
                // On success the steps run in this order: save the session, reset push tags, cache
                // the visitor, give both HTTP clients the new visitor id, then close: a screen that
                // asked for a result gets RESULT_OK, else the home page opens with the target intent,
                // if any, over it. loginBean.data.visitor must be non-null or these steps throw.
                if (bean.iRet.equals("1")) {
                    loginBean = (UserLoginBean) bean;
                    LoginStat.trackLoginButton(this, LoginStat.verificationLoginSuccess);
                    ToastUtil.showToast(this, "登录成功");
                    //保存缓存
                    LoginSession.saveLoginData(getContext(), loginBean);
                    //重置推送标签
                    PushManager.resetTags(this);
                    //修改Visitor的缓存
                    VisitorCache.saveVisitor(loginBean.data.visitor);
                    //设置HttpClient,RequestManager 新的visitorID
                    HttpRequestClient.getInstance(PelteBexApplication.getInstance()).setVisitorId(loginBean.data.visitor.visitor_id);
                    RequestManager.getInstance(PelteBexApplication.getInstance()).setVisitorId(loginBean.data.visitor.visitor_id);

                    CommonParams.putCommonParams(this, "codelogin_succed", new DataEventParams().putParams("user_phone", phoneEdit.getText().toString()));
                    // getCallingActivity is non-null only when this activity was started for a
                    // result, as in startLoginForResult, startLoginForResultCode and
                    // startLoginFromFragment.
                    if (getCallingActivity() != null) {
                        //以结果方式打开：回到调用页
                        setResult(RESULT_OK);
                    } else {
                        HomePageActivity.start(this);
                        // Present only when the screen was opened through startLoginWithTarget
                        // with a non-null target. The target starts after the home page, so it
                        // sits on top of it.
                        Intent target = getIntent().getParcelableExtra("targetIntent");
                        if (target != null) {
                            startActivity(target);
                        }
                    }
                    finish();
                } else {
                    // A rejected login keeps the screen and its fields as they are, so the user
                    // can correct the code and submit again.
                    LoginStat.trackLoginButton(this, LoginStat.verificationLoginFailure);
                    ToastUtil.showToast(this, bean.info);
                }
                break;
        }
    }

    @Override
    protected void setNavigationBar() {
        // Only runs when the base class has created mImmersionBar and the device has a navigation
        // bar; otherwise this override leaves the bar as it is.
        if (mImmersionBar != null) {
            if (ImmersionBar.hasNavigationBar(this)) {
                mImmersionBar.navigationBarEnable(false).init();
            }
        }
    }

    @Override
    public void setView(Bundle savedInstanceState) {
        // The page view is recorded each time the content view is set.
        setContentView(R.layout.activity_login_code);
        PageStat.trackPageView(this, PageStat.loginPage);
    }
}
