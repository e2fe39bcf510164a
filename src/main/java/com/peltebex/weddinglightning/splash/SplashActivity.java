/*
 * Runs the launch screen. initData registers chat SDK listeners and asks for location permission;
 * on grant or denial it starts the chat SDK and a SplashPresenter. navToLogin jumps at once.
 * navToHome starts a banner request and a background countdown thread that posts ticks to a
 * main-thread Handler. The countdown ending, a tap on the skip label or on a typed ad, or an empty
 * or failed banner leads to jumpToNextPage. The volatile countdown and jumpOnTimeout fields keep
 * the thread in step with these paths.
 */
package com.peltebex.weddinglightning.splash;

import android.Manifest;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Process;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewCompat;
import android.text.TextUtils;
import android.util.Log;
import android.view.DisplayCutout;
import android.view.View;
import android.view.Window;
import android.view.WindowInsets;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.peltebex.app.listener.OnViewClickListener;
import com.peltebex.app.statusbar.StatusBarUtil;
import com.peltebex.app.util.ScreenUtil;
import library.util.ToastUtil;
import com.common.log.Logger;
import com.peltebex.weddinglightning.PelteBexApplication;
import com.peltebex.weddinglightning.R;
import com.peltebex.weddinglightning.baserooter.HaloBaseHttpAppActivity;
import com.peltebex.weddinglightning.baserooter.permission.PermissionResumeDialog;
import com.peltebex.weddinglightning.baserooter.manager.ApiConstants;
import com.peltebex.weddinglightning.baserooter.manager.LocationManager;
import com.peltebex.weddinglightning.baserooter.manager.LoginGuard;
import com.peltebex.weddinglightning.baserooter.manager.LoginSession;
import com.peltebex.weddinglightning.baserooter.manager.stat.PageStat;
import com.peltebex.weddinglightning.chat.ChatActivity;
import com.peltebex.weddinglightning.homepage.HomePageActivity;
import com.peltebex.weddinglightning.splash.bean.SessionHolder;
import com.tencent.imsdk.TIMConnListener;
import com.tencent.imsdk.TIMLogLevel;
import com.tencent.imsdk.TIMManager;
import com.tencent.imsdk.TIMUserConfig;
import com.tencent.imsdk.TIMUserStatusListener;
import com.tencent.qcloud.presentation.business.InitBusiness;
import com.tencent.qcloud.presentation.event.FriendshipEvent;
import com.tencent.qcloud.presentation.event.GroupEvent;
import com.tencent.qcloud.presentation.event.MessageEvent;
import com.tencent.qcloud.presentation.event.RefreshEvent;
import com.tencent.qcloud.presentation.presenter.SplashPresenter;
import com.tencent.qcloud.presentation.viewfeatures.SplashView;
import com.tencent.qcloud.tlslibrary.service.TLSService;
import com.yanzhenjie.permission.Action;
import com.yanzhenjie.permission.AndPermission;

import java.util.List;

import library.base.bean.BaseHaloBean;
import library.bean.BannerBean;
import library.util.PreferenceUtil;
import library.util.UserPreferenceUtil;
import library.http.HLRequestParamsEntity;
import library.http.HttpRequestClient;
import library.manager.ActivitiesManager;

/**
 * 闪屏页
 */

public class SplashActivity extends HaloBaseHttpAppActivity implements TIMConnListener, TIMUserStatusListener, SplashView {

    private static final String TAG = "SplashActivity";
    private TextView countdownText;
    private ImageView adImage;
    /**
     * Request code matched in onActivityResult to handle returns from the login screen.
     */
    private int REQUEST_LOGIN_CODE = 100;
    private final int reserved = 0;
    /**
     * 1 selects home and 2 selects quick login in jumpToNextPage; navToHome and navToLogin set it
     * before jumping.
     */
    private int navTarget = 1;//跳转目标
    /**
     * Seconds left, shared with the countdown thread; each path that jumps directly sets it to -1
     * to end the thread's loop.
     */
    private volatile int countdown = 30;
    /**
     * Set once the ad image is ready; until then, tick messages leave the skip label unchanged.
     */
    private boolean adLoaded = false;//广告页是否加载完成
    /**
     * When false, the timeout message is skipped, so a path that has already jumped does not jump
     * a second time.
     */
    private volatile boolean jumpOnTimeout = true;

    SplashPresenter presenter;

    private void openHomePage() {
        Intent intent = new Intent(SplashActivity.this, HomePageActivity.class);
        startActivity(intent);
    }

    public static void start2(Context context) {
        Intent intent = new Intent(context, SplashActivity.class);
        context.startActivity(intent);
    }

    private static final String BANNER_REQUEST_TAG = "request_event_banner";

    private void requestBanner(boolean isCold) {
        HLRequestParamsEntity params = new HLRequestParamsEntity().add("type", "shan_v2_landing_page").build();
        // The reply comes back to onRequestSuccess or onRequestFailed under BANNER_REQUEST_TAG;
        // isCold picks 3001 or 3002 for the third code argument.
        HttpRequestClient.getInstance(getActivity()).requestWithSourceAndRetry(2001, 4002, ((isCold ? 3001 : 3002)), 5004, BANNER_REQUEST_TAG, params, ApiConstants.BANNER_V2_URL, BannerBean.class, this);

    }

    private void openLoginPage() {
        LoginGuard.getInstance().showQuickLogin(this);
    }

    /**
     * 跳转到不同页面
     */
    private void jumpToNextPage() {
        // An empty guide_flag_v1 means the guide was never finished, so the guide opens with
        // navTarget and takes over the later jump; otherwise the target page opens and the
        // transition is tracked.
        String guideFlag = PreferenceUtil.getInstance().getString(this, "guide_flag_v1");
        if (TextUtils.isEmpty(guideFlag)) {
            GuideActivity.start(this, navTarget);
        } else {
            if (navTarget == 1) {
                openHomePage();
                PageStat.trackPageAction(SplashActivity.this, PageStat.splashPage, PageStat.homePage);
            } else if (navTarget == 2) {
                openLoginPage();
                PageStat.trackPageAction(SplashActivity.this, PageStat.splashPage, PageStat.loginQuickPage);
            }
        }
        // Finishes in every branch, so the splash never stays under the next page.
        finish();
    }

    private void initChatSdk() {
        SharedPreferences pref = getSharedPreferences("data", Context.MODE_PRIVATE);
        // The log level cached under loglvl defaults to the DEBUG ordinal when nothing is stored.
        int logStatus = pref.getInt("loglvl", TIMLogLevel.DEBUG.ordinal());//读取日志开关缓存
        InitBusiness.start(getApplicationContext(), logStatus, ApiConstants.isProductionEnv());

        //初始化闪屏
        presenter = new SplashPresenter(this);
        presenter.start();
    }

    private boolean isMainProcess() {

        // Looks for the running process with this pid and checks that its name equals the package
        // name; returns false when no entry matches.
        ActivityManager am = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
        //获取正在运行的进程
        List<ActivityManager.RunningAppProcessInfo> appProcesses = am.getRunningAppProcesses();
        //遍历，判断是否包含当前程序的进程
        String packageName = this.getPackageName();
        int myPid = Process.myPid();// 取得自己进程对应的Process ID
        for (ActivityManager.RunningAppProcessInfo appProcess : appProcesses) {

            if (appProcess.pid == myPid && packageName.equals(appProcess.processName)) {// 遍历判断当前Process ID所对应的进程名称
                return true;
            }
        }
        return false;
    }

    /**
     * 开始倒计时5秒
     */
    private void startCountdown() {
        // bannerRequested lets this run once, so repeated navToHome calls start neither a second
        // request nor a second thread.
        if (bannerRequested)
            return;
        bannerRequested = true;
        // Five visible seconds; onRequestSuccess resets the count to 5 when the banner reply
        // arrives.
        countdown = 5;
        requestBanner(true);
        countdownText.setOnClickListener(new OnViewClickListener() {
            @Override
            public void onViewClick(View view) {
                // Clearing jumpOnTimeout before jumping and setting countdown to -1 afterwards
                // stops the thread from posting a second jump.
                jumpOnTimeout = false;
                jumpToNextPage();
                countdown = -1;
            }
        });
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Starting from 5, the loop posts a tick each second for 5 down to 0, ending after
                // about six seconds with one timeout message; an interrupted sleep still posts its
                // tick.
                while (countdown >= 0) {
                    try {
                        Thread.sleep(1000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    handler.sendEmptyMessage(1);
                    countdown--;
                }
                if (jumpOnTimeout)
                    handler.sendEmptyMessage(2);
            }
        }).start();
    }

    /**
     * Created with the activity on the main thread, it receives the thread's messages: 1 refreshes
     * the skip label and 2 performs the timeout jump.
     */
    private Handler handler = new Handler() {
        @SuppressLint("SetTextI18n")
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    // Label updates wait for the ad, and countdown >= 0 skips the -1 set by a
                    // direct jump.
                    if (adLoaded && countdown >= 0)
                        countdownText.setText(countdown + " 跳过");
                    break;
                case 2:
                    // Checked again here because a direct jump may clear the flag after the thread
                    // has posted message 2.
                    if (jumpOnTimeout)
                        jumpToNextPage();
                    break;
                default:
                    break;
            }
        }
    };

    private boolean bannerRequested = false;


    @Override
    public void initData() {
        super.initData();
        TIMUserConfig userConfig = new TIMUserConfig();
        // 设置用户状态监听器
        userConfig.setUserStatusListener(this).setConnectionListener(this);
        RefreshEvent.getInstance().init(userConfig);
        // The friendship, group and message events each return the config used by the next step,
        // and the last one is set on TIMManager.
        userConfig = FriendshipEvent.getInstance().init(userConfig);
        userConfig = GroupEvent.getInstance().init(userConfig);
        userConfig = MessageEvent.getInstance().init(userConfig);
        TIMManager.getInstance().setUserConfig(userConfig);

        // 申请定位权限，无论是否授权都继续初始化聊天sdk
        AndPermission.with(SplashActivity.this).runtime()
                .permission(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
                .rationale(new PermissionResumeDialog())
                .onGranted(new Action<List<String>>() {
                    @Override
                    public void onAction(List<String> permissions) {
                        Logger.e("permission", "location:授权定位权限");
                        LocationManager.getInstance().startLocation(new LocationManager.LocationCallback() {
                            @Override
                            public void onSuccess() {
                                Logger.e("location", "location:定位成功");
                            }

                            @Override
                            public void onFailure() {
                                Logger.e("location", "location:定位失败");
                            }
                        });
                        // Location starts first, but the chat SDK is set up without waiting for
                        // the location result.
                        initChatSdk();
                    }
                })
                .onDenied(new Action<List<String>>() {
                    @Override
                    public void onAction(List<String> permissions) {
                        Logger.e("permission", "location:拒绝定位权限1");
                        initChatSdk();
                    }
                })
                .start();


        // Cutout insets are read only on API 28 and later, where DisplayCutout exists; the inner
        // check repeats this for the annotated method.
        if (Build.VERSION.SDK_INT >= 28) {
            countdownText.setOnApplyWindowInsetsListener(new View.OnApplyWindowInsetsListener() {
                @TargetApi(28)
                @Override
                public WindowInsets onApplyWindowInsets(View v, WindowInsets insets) {
                    if (Build.VERSION.SDK_INT >= 28) {
                        DisplayCutout cutout = insets.getDisplayCutout();
                        if (cutout != null) {
                            // Only a cutout with bounding rects counts as a notch, and only then
                            // is its top safe inset stored in ScreenUtil.safeInsetTop.
                            List<Rect> rects = cutout.getBoundingRects();
                            if (rects != null && rects.size() != 0) {
                                Logger.e("SplashActivity", "rect size:" + rects.size());
                                for (Rect rect : rects) {
                                    Logger.e("SplashActivity", "cutout.getSafeInsetTop():" + cutout.getSafeInsetTop() + ", cutout.getSafeInsetBottom():" + cutout.getSafeInsetBottom() + ", cutout.getSafeInsetLeft():" + cutout.getSafeInsetLeft() + ", cutout.getSafeInsetRight():" + cutout.getSafeInsetRight() + ", cutout.rects:" + rect);
                                }
                                // 记录刘海区域的顶部安全高度
                                ScreenUtil.safeInsetTop = cutout.getSafeInsetTop();
                            } else {
                                Logger.e("SplashActivity", "rects==null || rects.size()==0, is not notch screen");
                            }
                        } else {
                            Logger.e("SplashActivity", "cutout==null, is not notch screen");
                        }
                    }
                    // The insets go back unchanged; this listener only observes them.
                    return insets;
                }
            });
        }
    }


    @Override
    protected boolean isImmersionBarEnabled() {
        // Off here because setView makes the status bar transparent itself.
        return false;
    }

    @Override
    public void initView() {
        countdownText = (TextView) findViewById(R.id.tv_time);
        FrameLayout.LayoutParams timeParams = (FrameLayout.LayoutParams) countdownText.getLayoutParams();
        // The skip label sits 20 dp below the status bar: at density 3 with a 72 px bar, that is
        // 72 + 60 = 132 px.
        timeParams.topMargin = StatusBarUtil.getStatusBarHeight((Context) this) + ScreenUtil.dp2px(this, 20);
        countdownText.setLayoutParams(timeParams);
        adImage = (ImageView) findViewById(R.id.iv_ad);
    }

    @Override
    public void setView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_splash);
        // setStatusBarColor and the inset listener need API 21.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            View decorView = window.getDecorView();
            // 去掉顶部系统窗口内边距，让内容延伸到透明状态栏下
            decorView.setOnApplyWindowInsetsListener(new View.OnApplyWindowInsetsListener() {
                @TargetApi(20)
                @Override
                public WindowInsets onApplyWindowInsets(View v, WindowInsets insets) {
                    // Default handling runs first; the top inset is then replaced by 0, while
                    // left, right and bottom are kept.
                    WindowInsets defaultInsets = v.onApplyWindowInsets(insets);
                    return defaultInsets.replaceSystemWindowInsets(
                            defaultInsets.getSystemWindowInsetLeft(),
                            0,
                            defaultInsets.getSystemWindowInsetRight(),
                            defaultInsets.getSystemWindowInsetBottom());
                }
            });
            // Asks for a new inset pass so the listener takes effect on the current window.
            ViewCompat.requestApplyInsets(decorView);
            window.setStatusBarColor(ContextCompat.getColor(this, android.R.color.transparent));
        }
        PageStat.trackPageView(SplashActivity.this, PageStat.splashPage);

    }

    @Override
    public boolean isUserLogin() {
        return LoginSession.isLoggedIn();
    }

    //导航到首页
    @Override
    public void navToHome() {
        // Home waits for the banner and countdown, while navToLogin jumps at once.
        navTarget = 1;
        startCountdown();
    }


    @Override
    public void navToLogin() {
        navTarget = 2;
        jumpToNextPage();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.d(TAG, "onActivityResult code:" + requestCode);
        if (REQUEST_LOGIN_CODE == requestCode) {
            Log.d(TAG, "login error no " + TLSService.getInstance().getLastErrno());
            // A zero last error number means the TLS login succeeded: its user id and signature
            // are stored and the home flow starts.
            if (TLSService.getInstance().getLastErrno() == 0) {

                String userId = TLSService.getInstance().getLastUserIdentifier();
                SessionHolder.getInstance().setToken(TLSService.getInstance().getUserSig(userId));
                SessionHolder.getInstance().setUserId(userId);
                navToHome();
            } else {
                // On failure, result code 0 finishes the splash, while any other code leaves it
                // open.
                if (resultCode == 0) {
                    // 登录返回按钮 退出应用
                    finish();
                }
                return;
            }

        }
    }

    @Override
    public void onBackPressed() {
        // Stops the countdown thread and its timeout jump so that leaving does not open another
        // page.
        jumpOnTimeout = false;
        countdown = -1;
        super.onBackPressed();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }


    @Override
    public void onForceOffline() {
        // Both SDK callbacks act only in production, closing chat activities and showing a toast.
        if (ApiConstants.isProductionEnv()) {
            Log.d(TAG, "receive force offline message");
            ActivitiesManager.getInstance().closeActivities(PelteBexApplication.getInstance(), ChatActivity.class.getName());
            ToastUtil.show(PelteBexApplication.getInstance(), "该账号已在其他设备登录");

        }
    }

    @Override
    public void onUserSigExpired() {
        //票据过期，需要重新登录
        if (ApiConstants.isProductionEnv()) {
            ActivitiesManager.getInstance().closeActivities(PelteBexApplication.getInstance(), ChatActivity.class.getName());
            ToastUtil.show(PelteBexApplication.getInstance(), "登录过期，请重新登录");
        }
    }


    @Override
    public void onWifiNeedAuth(String s) {

    }

    @Override
    public void onConnected() {

    }

    @Override
    public void onDisconnected(int i, String s) {
    }

    @Override
    public void onRequestSuccess(String tag, int requestCode, String message, final BaseHaloBean baseBean) {
        switch (tag) {
            case BANNER_REQUEST_TAG:
                // Restarts the count at 5 when the reply arrives, so request time does not use up
                // the visible seconds.
                countdown = 5;
                if ("1".equals(baseBean.iRet)) {
                    final BannerBean bannerBean = (BannerBean) baseBean;
                    // Missing banner data or an empty list cancels the timeout and jumps at once.
                    if (bannerBean.data == null || bannerBean.data.list.size() <= 0 || this == null) {
                        jumpOnTimeout = false;
                        countdown = -1;
                        jumpToNextPage();
                        return;
                    }
                    // Below API 17, isDestroyed is unavailable, so the destroyed check applies
                    // only on newer devices.
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1 || !isDestroyed()) {
                        adImage.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // Only the first banner entry is used: a tap on an entry whose
                                // type is empty or blank does nothing. Otherwise its type and
                                // value are saved under the jpush keys before jumping.
                                if (!TextUtils.isEmpty(bannerBean.data.list.get(0).type) && !"blank".equals(bannerBean.data.list.get(0).type)) {
                                    jumpOnTimeout = false;
                                    countdown = -1;
                                    UserPreferenceUtil.getInstance().putString(SplashActivity.this, "jpush_type", bannerBean.data.list.get(0).type);
                                    UserPreferenceUtil.getInstance().putString(SplashActivity.this, "jpush_value", bannerBean.data.list.get(0).value);
                                    jumpToNextPage();

                                }
                            }
                        });
                        adImage.setVisibility(View.VISIBLE);
                        Glide.with(this).load(bannerBean.data.list.get(0).src).diskCacheStrategy(DiskCacheStrategy.ALL).centerCrop().error(R.color.transparent).dontAnimate()
                                .placeholder(R.color.transparent).listener(new RequestListener<String, GlideDrawable>() {
                            @Override
                            public boolean onResourceReady(GlideDrawable resource, String model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
                                // When the image is ready, the count is rearmed to 5 unless it has
                                // already reached 0 or was set to -1 by a jump.
                                if (countdown > 0)
                                    countdown = 5;
                                countdownText.setVisibility(View.VISIBLE);

                                adLoaded = true;
                                // Returning false lets Glide still place the image into adImage.
                                return false;
                            }

                            @Override
                            public boolean onException(Exception e, String model, Target<GlideDrawable> target, boolean isFirstResource) {
                                jumpOnTimeout = false;
                                countdown = -1;
                                jumpToNextPage();
                                return false;
                            }
                        }).into(adImage);
                    }
                } else {
                    // An iRet other than 1 shows the server's info text and jumps without the ad.
                    jumpOnTimeout = false;
                    ToastUtil.show(PelteBexApplication.getInstance(), baseBean.info);
                    countdown = -1;
                    jumpToNextPage();
                }
                break;
        }
    }

    @Override
    public void onRequestFailed(String tag, int requestCode, String message, BaseHaloBean baseBean) {
        switch (tag) {
            // Any failure of the banner request skips the ad and jumps.
            case BANNER_REQUEST_TAG:
                jumpOnTimeout = false;
                countdown = -1;
                jumpToNextPage();
                break;
        }
    }

    @Override
    public void onRequestForLogin(String tag, int requestCode, String message) {

    }
}
