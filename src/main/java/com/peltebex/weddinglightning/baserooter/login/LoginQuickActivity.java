/*
 * Runs one-tap phone-number login. requestNetData calls tryFastLogin, which asks for
 * READ_PHONE_STATE on API 23+ where it is missing and otherwise calls the SDK's loginAuth with
 * tokenListener. The listener stamps the elapsed time into the result, keeps any token and posts
 * MSG_TOKEN_READY to LoginHandler. The handler either sends the token to the server through
 * requestLogin or falls back to the regular login screen through goToTargetAndFinish. A server
 * success saves the session and opens the home page; a failure or rejection also falls back.
 * Permission denials are fed into the same listener as built results, so they reach the handler
 * the same way SDK results do.
 */
package com.peltebex.weddinglightning.baserooter.login;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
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

import com.common.log.Logger;
import com.cmic.sso.sdk.AuthThemeConfig;
import com.cmic.sso.sdk.auth.AuthnHelper;
import com.cmic.sso.sdk.auth.TokenListener;
import com.peltebex.app.util.ScreenUtil;
import library.util.ToastUtil;
import com.peltebex.weddinglightning.PelteBexApplication;
import com.peltebex.weddinglightning.R;
import com.peltebex.weddinglightning.baserooter.HaloBaseHttpAppActivity;
import com.peltebex.weddinglightning.baserooter.bean.DataEventParams;
import com.peltebex.weddinglightning.baserooter.login.bean.UserLoginBean;
import com.peltebex.weddinglightning.baserooter.login.prefs.LoginResultFactory;
import com.peltebex.weddinglightning.baserooter.login.prefs.SharedPrefsUtil;
import com.peltebex.weddinglightning.login.view.LoginVideoView;
import com.peltebex.weddinglightning.baserooter.manager.ApiConstants;
import com.peltebex.weddinglightning.baserooter.manager.CommonParams;
import com.peltebex.weddinglightning.baserooter.manager.LoginGuard;
import com.peltebex.weddinglightning.baserooter.manager.LoginSession;
import com.peltebex.weddinglightning.baserooter.manager.PushManager;
import com.peltebex.weddinglightning.baserooter.manager.VisitorCache;
import com.peltebex.weddinglightning.baserooter.manager.stat.LoginStat;
import com.peltebex.weddinglightning.baserooter.manager.stat.PageStat;
import com.peltebex.weddinglightning.eventbus.RegistLoginEndEvent;
import com.peltebex.weddinglightning.homepage.HomePageActivity;

import java.lang.ref.WeakReference;
import java.util.HashMap;

import library.base.bean.BaseHaloBean;
import library.http.HLRequestParamsEntity;
import library.http.HttpRequestClient;
import library.http.RequestManager;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 快捷一键登陆
 */

public class LoginQuickActivity extends HaloBaseHttpAppActivity {
    /**
     * What tokenListener posts to LoginHandler once a result is in; the handler then decides
     * between the server login and the fallback.
     */
    private static final int MSG_TOKEN_READY = 0x0111;

    /**
     * SDK singleton fetched in initView; it must exist before configAuthTheme and any loginAuth or
     * mobileAuth call, or those calls fail on null.
     */
    private AuthnHelper authnHelper;
    /**
     * Shared by both SDK calls and by onRequestPermissionsResult, which invokes it directly with a
     * factory-built denial result.
     */
    private TokenListener tokenListener;
    private static final int LEGACY_PERMISSION_REQUEST = 1000;
    /**
     * Request codes handed to the SDK and echoed back as requestCode in onGetTokenComplete; the
     * *_PERMISSION_REQUEST values are matched in onRequestPermissionsResult instead.
     */
    private static final int MOBILE_AUTH_REQUEST_CODE = 2222;
    private static final int MOBILE_AUTH_PERMISSION_REQUEST = 2000;
    private static final int FAST_LOGIN_REQUEST_CODE = 3333;
    private static final int FAST_LOGIN_PERMISSION_REQUEST = 3000;
    private static final String VERCODE_REQUEST_TAG = "request_vercode";
    /**
     * Routes HTTP callbacks; onRequestSuccess and onRequestFailed act only on this tag.
     */
    private static final String LOGIN_REQUEST_TAG = "request_login";
    /**
     * JSON text of the latest SDK result, including the added "phonetimes" timing field.
     */
    private String resultString;
    /**
     * Set only when an SDK result carries "token"; while it is null or empty, LoginHandler takes
     * the fallback path.
     */
    private String token;
    private String phoneNumber;
    private UserLoginBean loginBean;
    private LoginVideoView videoView;
    private RelativeLayout fadeLayout;
    private ImageView logoView;
    private TextView loadingText;
    private ImageView backgroundImage;
    private TextView titleText;

    /**
     * Without a target intent, the fallback in goToTargetAndFinish uses showLogin.
     */
    public static void start(Context context) {
        startWithIntent(context, null);
    }

    public static void startWithIntent(Context context, Intent intent) {
        Intent loginIntent = new Intent(context, LoginQuickActivity.class);
        if (intent != null) {
            // Stored as the "targetIntent" extra; goToTargetAndFinish reads it back to choose
            // showLoginOnce over showLogin.
            loginIntent.putExtra("targetIntent", intent);
        }
        context.startActivity(loginIntent);
        // overridePendingTransition exists only on Activity, so a plain Context gets the default
        // transition.
        if (context instanceof Activity) {
            ((Activity) context).overridePendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_to_left);
        }
    }

    @Override
    public void setView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_login_quick);
        // Records a view of the quick-login page each time the layout is set.
        PageStat.trackPageView(this,PageStat.loginQuickPage);
    }

    /**
     * 配置授权页样式
     */
    private void configAuthTheme() {
        //按钮宽度，屏幕宽度-2*(左右边距)
        float btnWidth = ScreenUtil.getScreenWidth(this) - 2 * getResources().getDimension(R.dimen.dp_33);
        //按钮高度
        float btnHeight = getResources().getDimension(R.dimen.dp_44);
        //按钮字体大小
        float btnTextSize = getResources().getDimension(R.dimen.dp_15);
        // Button width is computed in pixels and then converted to dip for the builder. Example: a
        // 1080 px screen with dp_33 resolving to 99 px gives 1080 − 2×99 = 882 px, which is 294
        // dip at 3x density. Text size goes through px2sp in the same way.
        AuthThemeConfig authThemeConfig = new AuthThemeConfig.Builder().setLogoImgPath("login_img_logo")
                .setLogoWidthDip(155)
                .setLogoHeightDip(50)
                .setLogoOffsetY(125)
                //导航
                .setNavColor(ContextCompat.getColor(this, R.color.white))
                .setNavText("")
                .setNavReturnImgPath("btn_back_black")
                .setAuthNavTransparent(false)
                //号码栏
                .setNumberColor(ContextCompat.getColor(this, R.color.a323038))
                .setNumFieldOffsetY(254)
                .setNumberSize(18)
                //登录按钮
                .setLogBtnOffsetY(270 + 42)
                .setSwitchAccHidden(true)
                .setLogBtn(ScreenUtil.px2dip(this, btnWidth), ScreenUtil.px2dip(this, btnHeight))
                .setLogBtnText("本机号码一键登录", ContextCompat.getColor(this, R.color.white), ScreenUtil.px2sp(this, btnTextSize))
                .setLogBtnImgPath("btn_f73069_fc5397_bg_c22dp_a270")
                //协议
                .setPrivacyState(true)
                .setClauseOne("闪个婚用户协议", "https://www.wedding.example/h5/m/term.html")
                .setClauseColor(ContextCompat.getColor(this, R.color.a95949d), ContextCompat.getColor(this, R.color.colorAccent))
                .setCheckedImgPath("login_box_s")
                .setUncheckedImgPath("login_box")
                .setPrivacyOffsetY_B(30)
                .setSloganOffsetY(2600)
                .build();
        // Runs from initView before any loginAuth call, so the theme is set by the time the SDK
        // shows its authorization page.
        authnHelper.setAuthThemeConfig(authThemeConfig);
    }


    @Override
    public void initView() {
        super.initView();
        // Turns on event-bus use for this activity; onRegistLoginEnd relies on it to receive
        // RegistLoginEndEvent.
        setOpenEventBus(true);

        //获取单例对象
        authnHelper = AuthnHelper.getInstance(getApplicationContext());
        //设置debug模式
        authnHelper.setDebugMode(!ApiConstants.isProductionEnv());
        //配置授权页UI界面
        configAuthTheme();

        tokenListener = new TokenListener() {
            @Override
            public void onGetTokenComplete(int requestCode, JSONObject resultJson) {
                // The loading dialog is hidden first, so a null result still clears it but posts
                // no message and leaves the screen waiting.
                hideLoadingDialog();
                if (resultJson != null) {
                    try {
                        Logger.e("SDKRequestCode" + requestCode);
                        long phoneTimes = SharedPrefsUtil.getLong2("phonetimes");
                        // Elapsed time since tryFastLogin or requestMobileAuth saved the stamp.
                        // Example: stamp 1,000,000 and callback at 1,001,250 adds
                        // "phonetimes":"1250ms".
                        resultJson.put("phonetimes", (System.currentTimeMillis() - phoneTimes) + "ms");
                        resultString = resultJson.toString();
                        Logger.e("resultCode" + resultJson.optString("resultCode"));
                        // The message is only queued here; LoginHandler reads token when it
                        // processes the message on the main looper.
                        handler.sendEmptyMessage(LoginQuickActivity.MSG_TOKEN_READY);
                        // A result without "token" leaves the field unchanged, which is null on a
                        // first attempt.
                        if (resultJson.has("token")) {
                            token = resultJson.optString("token");
                            new HashMap<>(2).put("token", token);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        };

        prepareUi();
    }

    @Override
    protected void setNavigationBar() {
        // The navigation bar is disabled only when the immersion bar exists and the device
        // actually has a navigation bar.
        if (mImmersionBar != null)
            if (mImmersionBar.hasNavigationBar(this))
                mImmersionBar.navigationBarEnable(false).init();
    }

    private void prepareUi() {

    }

    /**
     * 转圈画面淡出,显示背景
     */
    private void playFadeIn() {
        loadingText.setVisibility(View.GONE);
        AlphaAnimation animation = new AlphaAnimation(0.0f, 1.0f);
        // Fades fadeLayout from fully transparent to opaque over 2.5 seconds, with the loading
        // text already removed.
        animation.setDuration(2500);
        fadeLayout.setVisibility(View.VISIBLE);
        fadeLayout.startAnimation(animation);
    }

    /**
     * Back presses are consumed, so the screen closes only through the finish() calls in the login
     * outcomes or in onRegistLoginEnd.
     */
    @Override
    public void onBackPressed() {
    }

    @Override
    public void requestNetData() {
        super.requestNetData();
        // The loading view stays up until the SDK result and the server login resolve.
        showLoadingView();
        tryFastLogin();
    }

    private void tryFastLogin() {
        // The "phonetimes" stamp is written before the permission check, so a re-run after the
        // permission is granted restamps it and the timing excludes the dialog.
        SharedPrefsUtil.putLong2("getPrePhoneTimes", 0);
        SharedPrefsUtil.putLong2("phonetimes", System.currentTimeMillis());
        if (Build.VERSION.SDK_INT >= 23) {
            // A missing permission ends this attempt; onRequestPermissionsResult calls
            // tryFastLogin again on a grant or reports a denial through tokenListener.
            if (checkSelfPermission(Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
                requestPermissions(new String[]{Manifest.permission.READ_PHONE_STATE},
                        FAST_LOGIN_PERMISSION_REQUEST);
            } else {
                // The "fastlogin_try" event is sent only on the API 23+ branch; older devices go
                // straight to loginAuth.
                CommonParams.putCommonParams(this,"fastlogin_try",new DataEventParams());
                authnHelper.loginAuth(ApiConstants.PUSH_APP_ID, ApiConstants.PUSH_APP_KEY,
                        tokenListener, FAST_LOGIN_REQUEST_CODE);
            }
        } else {
            authnHelper.loginAuth(ApiConstants.PUSH_APP_ID, ApiConstants.PUSH_APP_KEY,
                    tokenListener, FAST_LOGIN_REQUEST_CODE);
        }
    }


    /**
     * Uses the same permission pattern as tryFastLogin, but it calls mobileAuth with
     * MOBILE_AUTH_REQUEST_CODE, and it stamps "phonetimes" only when the SDK call is actually
     * made.
     */
    private void requestMobileAuth() {
        if (Build.VERSION.SDK_INT >= 23) {
            if (checkSelfPermission(Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
                requestPermissions(new String[]{Manifest.permission.READ_PHONE_STATE},
                        MOBILE_AUTH_PERMISSION_REQUEST);
            } else {
                SharedPrefsUtil.putLong2("phonetimes", System.currentTimeMillis());
                authnHelper.mobileAuth(ApiConstants.PUSH_APP_ID, ApiConstants.PUSH_APP_KEY,
                        tokenListener, MOBILE_AUTH_REQUEST_CODE);
            }
        } else {
            // Only this pre-23 branch shows the transparent loading dialog; the listener's
            // hideLoadingDialog clears it.
            showTranLoadingDialog();
            SharedPrefsUtil.putLong2("phonetimes", System.currentTimeMillis());
            authnHelper.mobileAuth(ApiConstants.PUSH_APP_ID, ApiConstants.PUSH_APP_KEY,
                    tokenListener, MOBILE_AUTH_REQUEST_CODE);
        }
    }


    /**
     * A static class with a WeakReference, so queued messages do not keep a finished activity in
     * memory.
     */
    private static class LoginHandler extends Handler {
        private WeakReference<LoginQuickActivity> mReference;

        private LoginHandler(LoginQuickActivity context) {
            mReference = new WeakReference<>(context);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case LoginQuickActivity.MSG_TOKEN_READY:
                    // A null or empty token counts as authentication failure: it shows a toast
                    // asking for verification-code login, records the failure and redirects.
                    if (TextUtils.isEmpty(mReference.get().token)) {
                        ToastUtil.showToast(PelteBexApplication.getInstance(), "请通过验证码登录");
                        LoginStat.trackLoginStatus(mReference.get().getContext(), LoginStat.authFailure);
                        mReference.get().goToTargetAndFinish();
                    } else {
                        LoginStat.trackLoginStatus(mReference.get().getContext(), LoginStat.authSuccess);
                        // A non-empty token records auth success and exchanges the token with the
                        // server.
                        mReference.get().requestLogin();
                    }
                default:
                    break;
            }
        }
    }

    /**
     * Created with the no-argument Handler constructor while the activity is being constructed, so
     * messages run on the main thread's looper.
     */
    Handler handler = new LoginHandler(this);

    /**
     * 跳到登陆略过这里
     */
    private void goToTargetAndFinish() {
        // Clears the quick-login flag before showing the regular login, as onDestroy also does.
        LoginGuard.getInstance().resetQuickLoginFlag();
        Intent intent = getIntent();
        // The target intent is passed on only when the extra exists and is an Intent; otherwise
        // the plain login screen opens.
        if (intent != null && intent.getParcelableExtra("targetIntent") != null && intent.getParcelableExtra("targetIntent") instanceof Intent)
            LoginGuard.getInstance().showLoginOnce(this, (Intent) intent.getParcelableExtra("targetIntent"));
        else
            LoginGuard.getInstance().showLogin(this);
        finish();
    }

    /**
     * Sends the SDK token with platform "android"; the response comes back tagged
     * LOGIN_REQUEST_TAG, and both callbacks hide the progress dialog.
     */
    private void requestLogin() {
        HLRequestParamsEntity entity = new HLRequestParamsEntity();
        entity.add("token", token)
                .add("platform", "android");
        showProgressDialog("登录中，请稍等...");
        HttpRequestClient.getInstance(this)
                .requestDefault(2002,
                        4002,
                        LOGIN_REQUEST_TAG, entity, ApiConstants.AUTHORIZATION_URL,
                        UserLoginBean.class, this);

    }

    @Override
    public void onRequestFailed(String tag, int statusCode, String msg, BaseHaloBean baseBean) {
        super.onRequestFailed(tag, statusCode, msg, baseBean);
        // This reduces to tag equal to LOGIN_REQUEST_TAG; other tags get only the base-class
        // handling.
        if (!VERCODE_REQUEST_TAG.equals(tag) && LOGIN_REQUEST_TAG.equals(tag)) {
            hideProgressDialog();
            goToTargetAndFinish();
        }
    }

    @Override
    public void onRequestSuccess(String tag, int statusCode, String msg, BaseHaloBean baseBean) {
        super.onRequestSuccess(tag, statusCode, msg, baseBean);
        switch (tag) {
            case LOGIN_REQUEST_TAG:
                hideProgressDialog();
                // iRet "1" marks success; the cast relies on requestLogin having asked for
                // UserLoginBean.
                if ("1".equals(baseBean.iRet)) {
                    loginBean = (UserLoginBean) baseBean;
                    LoginStat.trackLoginStatus(this, LoginStat.authLoginSuccess);
                    ToastUtil.showToast(this, "登录成功");
                    LoginSession.saveLoginData(getContext(), loginBean);
                    PushManager.resetTags(this);
                    VisitorCache.saveVisitor(loginBean.data.visitor);
                    // The visitor id from the login reply is set on both the HttpRequestClient and
                    // the RequestManager singletons.
                    HttpRequestClient.getInstance(PelteBexApplication.getInstance()).setVisitorId(loginBean.data.visitor.visitor_id);
                    RequestManager.getInstance(PelteBexApplication.getInstance()).setVisitorId(loginBean.data.visitor.visitor_id);
                    CommonParams.putCommonParams(this,"fastlogin_succed",new DataEventParams());
                    // The home page is started before the SDK's authorization page and this
                    // activity are closed.
                    HomePageActivity.start(this);
                    authnHelper.quitAuthActivity();
                    finish();
                } else {
                    // Shows the server's info text, records a login failure, then falls back to
                    // the regular login.
                    ToastUtil.showToast(this, baseBean.info);
                    LoginStat.trackLoginStatus(this, LoginStat.authLoginFailure);
                    goToTargetAndFinish();
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Every built denial result uses this same result code.
        String old = "200005";
        // An empty grant array is reported under FAST_LOGIN_REQUEST_CODE, whichever request
        // produced it; the handler then sees no token and redirects.
        if (null == grantResults || grantResults.length == 0) {
            tokenListener.onGetTokenComplete(FAST_LOGIN_REQUEST_CODE,
                    LoginResultFactory.createResult(old, "用户未授权READ_PHONE_STATE"));
        } else {
            switch (requestCode) {
                case MOBILE_AUTH_PERMISSION_REQUEST:
                    // Only the first entry is checked, since one permission is requested each
                    // time.
                    if (grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                        tokenListener.onGetTokenComplete(MOBILE_AUTH_REQUEST_CODE,
                                LoginResultFactory.createResult(old, "用户未授权READ_PHONE_STATE"));
                    } else {
                        // On a grant, re-entering the method passes the permission check and calls
                        // the SDK.
                        requestMobileAuth();
                    }
                    break;
                case FAST_LOGIN_PERMISSION_REQUEST:
                    if (grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                        tokenListener.onGetTokenComplete(FAST_LOGIN_REQUEST_CODE,
                                LoginResultFactory.createResult(old, "用户未授权READ_PHONE_STATE"));
                    } else {
                        tryFastLogin();
                    }
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    protected void onRestart() {
        // prepareUi runs before super.onRestart, matching its call at the end of initView.
        prepareUi();
        super.onRestart();
    }

    @Override
    protected void onStop() {
        // videoView is stopped only if it is set.
        if (videoView != null)
            videoView.stopPlayback();
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the quick-login flag when the activity is destroyed, even if it did not close
        // through goToTargetAndFinish.
        LoginGuard.getInstance().resetQuickLoginFlag();
    }

    /**
     * Closes this screen on the main thread when another screen posts RegistLoginEndEvent.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRegistLoginEnd(RegistLoginEndEvent event) {
        finish();
    }
}
