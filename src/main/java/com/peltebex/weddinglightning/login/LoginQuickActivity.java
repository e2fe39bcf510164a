/*
 * Runs a quick login that needs no typed code: it asks authHelper for a token with tokenListener
 * as the callback, then sends that token to the login endpoint. tokenListener stores token and
 * resultCode in fields and posts MSG_TOKEN_READY. messageHandler then finishes the screen, falls
 * back to code login through redirectAfterLogin, or calls requestLogin. On API 23 and above a
 * missing READ_PHONE_STATE permission is requested first, and a denial is fed into the same
 * callback as an error result. The server answer arrives in onRequestSuccess or onRequestFailed
 * under LOGIN_REQUEST_TAG, and the screen also closes on any CloseEvent.
 */
package com.peltebex.weddinglightning.login;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cmic.sso.sdk.c.a_2;
import com.cmic.sso.sdk.c.b_2;
import com.peltebex.app.util.DensityUtil;
import library.util.ToastUtil;
import com.peltebex.weddinglightning.PelteBexApplication;
import com.peltebex.weddinglightning.R;
import com.peltebex.weddinglightning.baserooter.HaloBaseHttpAppActivity;
import com.peltebex.weddinglightning.baserooter.login.prefs.SharedPrefsUtil;
import com.peltebex.weddinglightning.common.AuthResultUtil;
import com.peltebex.weddinglightning.eventbusbean.CloseEvent;
import com.peltebex.weddinglightning.baserooter.login.bean.UserLoginBean;
import com.peltebex.weddinglightning.login.view.LoginVideoView;
import com.peltebex.weddinglightning.baserooter.manager.ApiConstants;
import com.peltebex.weddinglightning.baserooter.manager.CommonParams;
import com.peltebex.weddinglightning.manager.LoginSessionHelper;
import com.peltebex.weddinglightning.baserooter.manager.LoginGuard;
import com.peltebex.weddinglightning.config.AddressPrefs;
import com.peltebex.weddinglightning.baserooter.manager.LoginSession;
import com.peltebex.weddinglightning.baserooter.manager.stat.LoginStat;
import com.peltebex.weddinglightning.baserooter.manager.stat.PageStat;
import com.peltebex.weddinglightning.baserooter.bean.DataEventParams;
import com.common.log.Logger;

import library.base.bean.BaseHaloBean;
import library.http.HLRequestParamsEntity;
import library.http.HttpRequestClient;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Quick login screen. It asks the SDK helper for a token and exchanges it with the server. When
 * there is no token or the server rejects it, the quick-login flag is reset and LoginGuard's normal
 * flow takes over.
 */
public class LoginQuickActivity extends HaloBaseHttpAppActivity {

    private a_2 authHelper;// 授权认证管理类
    private b_2 tokenListener;// 取号结果回调监听
    /**
     * Set by tokenListener only when the result JSON has a "token" key; messageHandler treats null
     * or empty as no token and falls back to code login.
     */
    private String token;// 获取运营商信息成功后的token
    /**
     * Compared with "200020" in messageHandler; like token, it keeps its previous value when a
     * result lacks the key or the JSON is null.
     */
    private String resultCode;// 获取手机掩码状态码.
    /**
     * The whole callback JSON as a string, including the timing field that tokenListener adds.
     */
    private String tokenJson;
    private RelativeLayout contentLayout;
    private ImageView logoView;
    private TextView hintText;
    private LoginVideoView videoView;
    private TextView protocolText;
    /**
     * 登录成功后的用户信息
     */
    private UserLoginBean loginBean;

    /**
     * Message code for a finished token request; messageHandler ignores every other what value.
     */
    private static final int MSG_TOKEN_READY = 0x111;

    /**
     * Of these codes, onRequestPermissionsResult handles only 2000 and 3000; any other code
     * reaches its default branch and does nothing.
     */
    private static final int REQUEST_PHONE_STATE_PRELOAD = 1000;// 读取手机状态权限,预登录
    private static final int REQUEST_PHONE_STATE_LOGIN = 2000;// 读取手机状态权限,一键登录。
    private static final int REQUEST_PHONE_STATE_FAST = 3000;// 读取手机状态权限,快速登录。

    private ImageView backgroudImg;

    /**
     * Starts the screen without a target, so after login it only finishes, and on fallback
     * LoginGuard.showLogin is used.
     */
    public static void launch(Context context) {
        launch(context, null);
    }

    /**
     * The optional intent travels as the "targetIntent" extra. It is started after a successful
     * login, or handed to LoginGuard on fallback.
     */
    public static void launch(Context context, Intent intent) {
        Intent i = new Intent(context, LoginQuickActivity.class);
        if (intent != null)
            i.putExtra("targetIntent", intent);
        context.startActivity(i);
        // The slide transition is applied only when the caller is an Activity, because
        // overridePendingTransition exists only there.
        if (context instanceof Activity) {
            ((Activity) context).overridePendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_to_left);
        }
    }

    @Override
    public void setView(Bundle bundle) {
        setContentView(R.layout.activity_login_quick);
        PageStat.trackPageView(this, PageStat.loginQuickPage);
    }

    /**
     * 初始化控件
     */
    @Override
    public void initView() {
        super.initView();
        setOpenEventBus(true);
        authHelper = a_2.a(getApplicationContext());
        // The flag is the inverse of ApiConstants.isDebugEnv(), so it is true only outside the debug
        // environment.
        authHelper.b(!ApiConstants.isDebugEnv());
        // configureAuthUi calls authHelper, so it must run after the helper is assigned above.
        configureAuthUi();
        // The callback only records the result; the decision is deferred to messageHandler through
        // a message.
        tokenListener = new b_2() {
            //获取token回调
            @Override
            public void a(JSONObject json) {
                // The loading dialog is hidden for every result, including a null JSON and a
                // permission denial.
                hideLoadingDialog();
                if (null != json) {
                    Logger.e("onGetTokenComplete", json.optString("resultCode"));
                    try {
                        // requestFastLogin stores 0 under "getPrePhoneTimes" and the start time
                        // under "phonetimes", so the first branch records the elapsed time: a
                        // start of 1,000 ms read at 1,800 ms puts "phonetimes": 800 into the JSON.
                        // The second branch needs "getPrePhoneTimes" non-zero and "phonetimes"
                        // zero; when both are non-zero, no timing field is added.
                        long getPrePhoneTime = SharedPrefsUtil.getLong2("getPrePhoneTimes");
                        long startPhoneTime = SharedPrefsUtil.getLong2("phonetimes");
                        if (getPrePhoneTime == 0){
                            json.put("phonetimes",System.currentTimeMillis() - startPhoneTime);
                        }else if(startPhoneTime == 0){
                            json.put("getPrePhoneTimes",System.currentTimeMillis() - getPrePhoneTime);
                        }
                        tokenJson = json.toString();
                        if (json.has("token")) {
                            token = json.optString("token");
                        }
                        if (json.has("resultCode")) {
                            resultCode = json.optString("resultCode");
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                // Sent outside the null check, so a null JSON still reaches the handler, which
                // then sees no token.
                messageHandler.sendEmptyMessage(MSG_TOKEN_READY);
            }
        };

        resetState();
    }


    /**
     * Created without an explicit Looper while the activity is constructed, so handleMessage runs
     * on the main thread and may touch views and start requests.
     */
    @SuppressLint("HandlerLeak")
    Handler messageHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            switch (msg.what) {
                case MSG_TOKEN_READY:
                    // Result code "200020" only closes the screen, with no toast, no stat and no
                    // LoginGuard fallback. Every other code is judged only by whether a token
                    // arrived.
                    if ("200020".equals(resultCode)){
                        finish();
                    }else {
                        // A null or empty token, for example after a null JSON, shows the
                        // code-login hint, tracks a failure and hands over to LoginGuard.
                        if (TextUtils.isEmpty(token)) {
                            ToastUtil.show(PelteBexApplication.getInstance(), "请通过验证码登录");
                            LoginStat.trackLoginStatus(LoginQuickActivity.this, LoginStat.authFailure);
                            redirectAfterLogin();
                        } else {
                            LoginStat.trackLoginStatus(LoginQuickActivity.this, LoginStat.authSuccess);
                            requestLogin();
                        }
                    }

                    break;

                default:
                    break;
            }
        }
    };

    /**
     * 初始化数据
     */
    @Override
    public void requestNetData() {
        super.requestNetData();
        this.showLoadingView();
        // The token request starts as soon as the base class asks for data, with no user action.
        requestFastLogin();
    }

    @Override
    protected void setStatusBar() {
        super.setStatusBar();
        mImmersionBar.statusBarDarkFont(false).init();
    }

    /**
     * 使用默认的title
     */
    @Override
    protected boolean isSetWhiteTitleBar() {
        return false;
    }

    /**
     * Builds the theme object and hands it to authHelper. Vertical values are scaled as
     * phoneHeight * n / 667 in int arithmetic, truncated before DensityUtil.toPx: on a 1920-px
     * screen 120 becomes 1920 * 120 / 667 = 345.
     */
    private void configureAuthUi() {
        int phoneHeight = DensityUtil.getScreenHeight(this);
        com.cmic.sso.sdk.b_2 ctAuthThemeConfig = new com.cmic.sso.sdk.b_2.a_2()
                .e("login_img_iconlogo")
                .g("login_uncheck")
                .h("login_checked")
                .d(155)
                .e(50)
                .f(DensityUtil.toPx(this,(float) (phoneHeight * 120 / 667)))
                .c(ContextCompat.getColor(this,R.color.white))
                .c("")
                .d("btn_back_quick_login")
                .g(ContextCompat.getColor(this,R.color.a323038))
                .i(DensityUtil.toPx(this,(float) (phoneHeight * 274 / 667)))
                .b(true)
                .l(ContextCompat.getColor(this,R.color.app_theme_main_color))
                .j(DensityUtil.toPx(this,(float) (phoneHeight * 332 / 667)))
                .n(Color.parseColor("#95949D"))
                .o(ContextCompat.getColor(this,R.color.app_theme_main_color))
                .i("注册服务条款")
                .j("https://www.wedding.example/h5/m/term")
                .h("login_box_s")
                .g("login_box")
                .m(DensityUtil.toPx(this,(float) (phoneHeight * 399 / 667)))
                .p(DensityUtil.toPx(this,(float) (phoneHeight * 597 / 667)))
                .a();

        authHelper.a(ctAuthThemeConfig);
    }

    private void resetState() {
    }

    @Override
    protected void onRestart() {
        resetState();
        super.onRestart();
    }

    @Override
    protected void onStop() {
        if (videoView != null) {
            videoView.stopPlayback();
        }
        super.onStop();
    }

    // 登录界面欢迎视图渐变进入动画
    private void showWelcomeAnimation() {
        hintText.setVisibility(View.GONE);

        AlphaAnimation alphaAnimation = new AlphaAnimation(0, 1);
        alphaAnimation.setDuration(2500);
        contentLayout.setVisibility(View.VISIBLE);
        contentLayout.startAnimation(alphaAnimation);
    }

    /**
     * Resets the timing keys read by tokenListener, then asks for the token. On API 23 and above
     * without READ_PHONE_STATE it only requests the permission; on grant,
     * onRequestPermissionsResult calls this method again, which restarts the timer. The
     * "fastlogin_try" event is recorded only on the granted API 23+ path.
     */
    private void requestFastLogin() {
        SharedPrefsUtil.putLong2("getPrePhoneTimes", 0L);
        SharedPrefsUtil.putLong2("phonetimes",System.currentTimeMillis());
        if (android.os.Build.VERSION.SDK_INT >= 23) {
            if (checkSelfPermission(Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
                requestPermissions(new String[]{Manifest.permission.READ_PHONE_STATE}, REQUEST_PHONE_STATE_FAST);
            } else {
                CommonParams.putCommonParams(this,"fastlogin_try",new DataEventParams());
                authHelper.a(ApiConstants.APP_ID, ApiConstants.APP_KEY, tokenListener);// 请求token接口
            }
        } else {
            authHelper.a(ApiConstants.APP_ID, ApiConstants.APP_KEY, tokenListener);// 请求token接口
        }
    }

    /**
     * Uses the same permission gate as requestFastLogin but calls authHelper.b with request code
     * 2000. The transparent loading dialog is shown only on the pre-23 path.
     */
    private void requestPhoneAuth() {
        if (android.os.Build.VERSION.SDK_INT >= 23) {
            if (checkSelfPermission(Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
                requestPermissions(new String[]{Manifest.permission.READ_PHONE_STATE}, REQUEST_PHONE_STATE_LOGIN);
            } else {
                authHelper.b(ApiConstants.APP_ID, ApiConstants.APP_KEY, tokenListener);// 请求token接口
            }
        } else {
            showTranLoadingDialog();
            authHelper.b(ApiConstants.APP_ID, ApiConstants.APP_KEY, tokenListener);// 请求token接口
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case REQUEST_PHONE_STATE_LOGIN:
                // An empty grantResults array, which Android delivers when the request is
                // interrupted, counts as a denial.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // 获取到了电话权限
                    requestPhoneAuth();
                } else {
                    // A denial becomes an error JSON passed straight to tokenListener, so the flow
                    // still ends in messageHandler's decision.
                    tokenListener.a(AuthResultUtil.buildError("200005", "用户未授权READ_PHONE_STATE"));
                }
                break;
            case REQUEST_PHONE_STATE_FAST:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // 获取到了电话权限
                    requestFastLogin();
                } else {
                    tokenListener.a(AuthResultUtil.buildError("200005", "用户未授权READ_PHONE_STATE"));
                }
                break;
            default:
                break;
        }
    }


    /**
     * Resets the quick-login flag, passes targetIntent on when it is an Intent, and always closes this
     * screen.
     */
    private void redirectAfterLogin() {
        LoginGuard.getInstance().resetQuickLoginFlag();
        // A missing extra, or one that is not an Intent, falls back to showLogin without a target.
        if (null != getIntent() && null != getIntent().getParcelableExtra("targetIntent") && getIntent().getParcelableExtra("targetIntent") instanceof Intent) {
            LoginGuard.getInstance().showLoginOnce(this, (Intent) getIntent().getParcelableExtra("targetIntent"));
        } else {
            LoginGuard.getInstance().showLogin(this);
        }
        finish();
    }

    /**
     * Back does nothing here; the screen leaves only through finish() on success, fallback,
     * "200020" or a CloseEvent.
     */
    @Override
    public void onBackPressed() {
    }

    /**
     * Posts the token with platform "android" to REQUEST_LOGIN_URL. The reply returns to this
     * activity under LOGIN_REQUEST_TAG and is parsed as UserLoginBean.
     */
    private void requestLogin() {
        // 一键登录
        HLRequestParamsEntity params = new HLRequestParamsEntity();
        params.add("token", token)
                .add("platform", "android");
        showProgressDialog("登录中，请稍等...");
        HttpRequestClient.getInstance(this).requestDefault(2002, 4002, LOGIN_REQUEST_TAG, params, ApiConstants.REQUEST_LOGIN_URL, UserLoginBean.class, this);
    }

    private static final String VERCODE_REQUEST_TAG = "request_vercode";
    private static final String LOGIN_REQUEST_TAG = "request_login";

    @Override
    public void onRequestSuccess(String tag, int mRequestCode, String mMsg, BaseHaloBean mHaloBaseBean) {
        super.onRequestSuccess(tag, mRequestCode, mMsg, mHaloBaseBean);
        // Only LOGIN_REQUEST_TAG is handled; any other tag gets just the base-class handling.
        switch (tag) {
            case LOGIN_REQUEST_TAG:
                hideProgressDialog();
                // Any iRet other than "1" shows the server's info text, tracks a failure and falls
                // back to code login.
                if ("1".equals(mHaloBaseBean.iRet)) {
                    loginBean = (UserLoginBean) mHaloBaseBean;
                    LoginStat.trackLoginStatus(this, LoginStat.authLoginSuccess);
                    ToastUtil.show(this, "登录成功");
                    // The session is saved and login observers are notified before the target
                    // intent below is started.
                    LoginSession.saveLoginData(getContext(), loginBean);
                    LoginSessionHelper.notifyLogin(this);
                    // 登录客服
                    com.m7.imkfsdk.KfStartHelper.initUser(
                            PelteBexApplication.getInstance(),
                            ApiConstants.KF_APP_KEY,
                            ApiConstants.KF_APP_ID,
                            loginBean.data.user.username,
                            loginBean.data.user.im_user_id,
                            AddressPrefs.getAddressValue("halo_name"),
                            loginBean.data.user.phone,
                            AddressPrefs.getAddressValue("hladcode"),
                            loginBean.data.user.avatar);
                    // The target is started only on success; without one, the screen just
                    // finishes.
                    if (null != getIntent() && null != getIntent().getParcelableExtra("targetIntent") && getIntent().getParcelableExtra("targetIntent") instanceof Intent) {
                        startActivity((Intent) getIntent().getParcelableExtra("targetIntent"));
                    }
                    CommonParams.putCommonParams(this,"fastlogin_succed",new DataEventParams());
                    finish();
                } else {
                    ToastUtil.show(this, mHaloBaseBean.info);
                    LoginStat.trackLoginStatus(this, LoginStat.authLoginFailure);
                    redirectAfterLogin();
                }
                break;
        }
    }

    @Override
    public void onRequestFailed(String tag, int mRequestCode, String mMsg, BaseHaloBean mHaloBaseBean) {
        super.onRequestFailed(tag, mRequestCode, mMsg, mHaloBaseBean);
        // A failed login hides the progress dialog and falls back to code login.
        if (!VERCODE_REQUEST_TAG.equals(tag) && LOGIN_REQUEST_TAG.equals(tag)) {
            hideProgressDialog();
            redirectAfterLogin();
        }
    }

    /**
     * 关闭界面时,销毁对应的资源
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the quick-login flag however the screen closes, including paths that skip
        // redirectAfterLogin, such as success, "200020" or a CloseEvent.
        LoginGuard.getInstance().resetQuickLoginFlag();
    }

    /**
     * Finishes on any CloseEvent, whatever its flag; SignCodeActivity posts one after code login
     * and when its stored registration data is missing.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLoginEvent(CloseEvent event) {
        finish();
    }

}
