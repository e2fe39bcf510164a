/*
 * Hosts a Unity player inside fl_3d and covers it with a wave, arc and particle loading overlay
 * until the scene reports it has loaded. requestNetData starts a version request. onRequestSuccess
 * either posts handler message 6 at once or waits for JniUtil to download the library and then
 * posts it. Message 6 loads the native libraries, creates the player and calls loadingUnity, which
 * sends the first GotoLoader message built from the launch intent. Event strings passed to
 * performEvents set loading_number and mFactor, and a background loop in initCountDown eases
 * progress_number toward that target and reports each step through mHandler. Every exit path sends
 * a "finish" broadcast so FinishReceiver can send QuitLoader before the activity finishes.
 */
package com.peltebex.lcdiy;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AccelerateInterpolator;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ListView;

import com.common.log.Logger;
import com.gyf.barlibrary.BarHide;
import com.gyf.barlibrary.ImmersionBar;
import com.peltebex.app.util.ScreenUtil;
import library.util.ToastUtil;
import com.peltebex.lcdiy.adapter.UnityListAdapter;
import com.peltebex.lcdiy.bean.BaseHallBean;
import com.peltebex.lcdiy.bean.BasePlanBean;
import com.peltebex.lcdiy.bean.VersionBean;
import com.peltebex.lcdiy.util.JniUtil;
import com.peltebex.lcdiy.view.SeekArc;
import com.peltebex.lcdiy.view.TablePopView;
import com.peltebex.weddinglightning.R;
import com.peltebex.weddinglightning.baserooter.HaloBaseHttpAppActivity;
import com.peltebex.weddinglightning.baserooter.manager.stat.CaseStat;
import com.peltebex.weddinglightning.baserooter.manager.ApiConstants;
import com.plattysoft.leonids.ParticleSystem;
import com.unity3d.player.UnityPlayer;

import java.io.Serializable;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import library.base.bean.BaseHaloBean;
import library.base.popwindow.CustomPopWindow;
import library.http.HLRequestParamsEntity;
import library.http.HttpRequestClient;
import library.util.PreferenceUtil;
import library.util.ProcessPreferenceUtil;
import library.util.ToastUtil;
import library.common.numeric.NumberUtils;

import me.itangqi.waveloadingview.WaveLoadingView;

/**
 * description:Unity的Activity
 */
public class UnityPlayerActivity extends HaloBaseHttpAppActivity {

    /**
     * Created only in handler message 6, so it stays null until the library is ready; every
     * lifecycle and input forward checks for null first.
     */
    protected UnityPlayer mUnityPlayer;

    /**
     * Cleared in onDestroy so the progress loop started by initCountDown stops after the activity
     * is gone.
     */
    private volatile boolean active = true;
    private WaveLoadingView mWaveLoadingView;
    private SeekArc mSeekArc;
    private ParticleSystem mParticleSystem;
    private List<BasePlanBean> mPlanListItem;/*方案，常规方案为一个版本*/
    private BaseHallBean mHallItem;/*Diy酒店*/
    private CustomPopWindow customCasePopWindow;
    private CustomPopWindow customTablePopWindow;
    private TablePopView tableEditView;
    private String modelTable;/*桌数*/
    private View caseListView;/*案例列表*/
    /**
     * Read from the intent in loadingUnity and null before that; onPause and onResume use it to
     * choose which CaseStat timing to end or begin.
     */
    private String mUnity3DLoadingType;
    private String mCaseId;
    private String mCaseTitle;
    private String mHallTitle;
    private String mHallId;

    /**
     * Keys for the intent extras written by the startActivity overloads and read back in
     * loadingUnity.
     */
    private static final String UNITY_3D_MODEL_PLAN_ID = "unity_3d_model_plan_id";
    private static final String UNITY_3D_MODEL_PLAN_TITLE = "unity_3d_model_plan_title";/*方案标题*/
    private static final String UNITY_3D_MODEL_PLAN_ITEM = "unity_3d_model_plan_item";/*方案支持*/
    private static final String UNITY_3D_MODEL_HALL_ITEM = "unity_3d_model_hall_item";/*酒店基础不同*/
    private static final String UNITY_3D_MODEL_HALL_ID = "unity_3d_model_hall_id";/*酒店ID*/
    private static final String UNITY_3D_MODEL_HALL_TITLE = "unity_3d_model_hall_title";/*酒店标题*/
    private static final String UNITY_3D_MODEL_CASE_TYPE = "unity_3d_model_case_type";/*针对Diy样板页面传值*/
    private static final String UNITY_3D_MODEL_LOADING_TYPE = "unity_3d_model_loading_type";
    /**
     * The three loading-type values; each one selects a branch in loadingUnity and decides which
     * extras are present.
     */
    private static final String UNITY_3D_LOADING_TYPE_CASE = "unity_3d_loading_type_case";
    private static final String UNITY_3D_LOADING_TYPE_HOTEL = "unity_3d_loading_type_hotel";
    private static final String UNITY_3D_LOADING_TYPE_CASE_HALL = "unity_3d_loading_type_case_hotel";
    private static final String UNITY_3D_MODEL_TABLE = "unity_3d_model_table";/*桌数*/
    private static final String UNITY_3D_MODEL_PLANS = "unity_3d_model_plans";/*方案集合*/
    /**
     * Container that receives the UnityPlayer view in handler message 6.
     */
    public FrameLayout fl_3d;
    /**
     * Tag of the version request, matched in onRequestSuccess.
     */
    private final static String REQUEST_UNITY_VERSION = "request_unity_version";

    /**
     * Step added to progress_number on each tick of the progress loop; its size depends on mFactor
     * and on the gap to loading_number.
     */
    private float otherProgress;
    /**
     * Target percentage: set from the digits of a progress event, or to 100 when "loaded" arrives.
     */
    private float loading_number;
    /**
     * Percentage the overlay shows; only the progress loop changes it, and it is set to exactly
     * 100 when loading completes.
     */
    private float progress_number;
    /**
     * Set by hideTop and cleared by showTop; ends the progress loop and stops the 30-second
     * watchdog from posting its notice.
     */
    private volatile boolean mLoadFinished;

    /**
     * Static handle that FinishReceiver uses to finish the activity; onDestroy clears it only if
     * it still points to this instance.
     */
    public static UnityPlayerActivity currentActivity = null;
    private static final String UNITY_3D_TAG = "unity_3d";

    /**
     * Opens the case-only mode; loadingUnity then sends just "case=<id>".
     */
    public static void startActivity(Context mContext, String id, String title) {
        Intent intent = new Intent(mContext, UnityPlayerActivity.class);
        intent.putExtra(UNITY_3D_MODEL_PLAN_ID, id);
        intent.putExtra(UNITY_3D_MODEL_PLAN_TITLE, title);
        intent.putExtra(UNITY_3D_MODEL_LOADING_TYPE, UNITY_3D_LOADING_TYPE_CASE);
        mContext.startActivity(intent);
    }

    /**
     * Opens case-plus-hall mode; the hall bean must be Serializable for the cast used by putExtra.
     */
    public static void startActivity(Context mContext, String id, String title, BaseHallBean hhBaseHallDetailBaseinfo) {
        Intent intent = new Intent(mContext, UnityPlayerActivity.class);
        intent.putExtra(UNITY_3D_MODEL_PLAN_ID, id);
        intent.putExtra(UNITY_3D_MODEL_PLAN_TITLE, title);
        intent.putExtra(UNITY_3D_MODEL_HALL_ITEM, (Serializable) hhBaseHallDetailBaseinfo);
        intent.putExtra(UNITY_3D_MODEL_LOADING_TYPE, UNITY_3D_LOADING_TYPE_CASE_HALL);
        mContext.startActivity(intent);
    }

    /**
     * Opens hotel mode, which also passes the table value and the plan list that the case popup
     * shows.
     */
    public static void startActivity(Context mContext, String mCheckLightId, String mCheckLightTitle, BaseHallBean hhBaseHallDetailBaseinfo, String checkTableValue, List<BasePlanBean> plans) {
        Intent intent = new Intent(mContext, UnityPlayerActivity.class);
        intent.putExtra(UNITY_3D_MODEL_PLAN_ID, mCheckLightId);
        intent.putExtra(UNITY_3D_MODEL_PLAN_TITLE, mCheckLightTitle);
        intent.putExtra(UNITY_3D_MODEL_HALL_ITEM, (Serializable) hhBaseHallDetailBaseinfo);
        intent.putExtra(UNITY_3D_MODEL_TABLE, checkTableValue);
        intent.putExtra(UNITY_3D_MODEL_LOADING_TYPE, UNITY_3D_LOADING_TYPE_HOTEL);
        intent.putExtra(UNITY_3D_MODEL_PLANS, (Serializable) plans);
        mContext.startActivity(intent);
    }

    @Override
    public void setView(Bundle savedInstanceState) {
        // Passing null to takeSurface leaves the window surface to the normal view hierarchy; the
        // pixel format is RGBA_8888 on Android N and newer, RGB_565 below that.
        getWindow().takeSurface(null);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            getWindow().setFormat(PixelFormat.RGBA_8888);
        } else {
            getWindow().setFormat(PixelFormat.RGB_565);
        }
        setContentView(R.layout.activity_3d_loading);
        // Set before the receiver is registered, so a "finish" broadcast can always reach this
        // instance.
        currentActivity = this;
        fl_3d = findViewById(R.id.fl_3d);
        registerBroadcast();
        /*返回*/
        findViewById(R.id.iv_unity_loading_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Logger.e(UNITY_3D_TAG, "back");
                // Broadcasts instead of calling finish() so FinishReceiver can send QuitLoader to
                // the player before the activity closes.
                sendBroadcast(new Intent("finish"));
            }
        });
        // Watchdog thread: posts message 0 to start the progress loop, then waits 30000 ms; if
        // loading has not finished by then it posts message 4, which shows a notice only when
        // mLoaded is still false.
        new Thread(new Runnable() {
            @Override
            public void run() {
                showLoadStart();
                try {
                    Thread.sleep(30000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                if (!mLoadFinished) {
                    mHandler.sendEmptyMessage(4);
                }
            }
        }).start();


    }


    /**
     * Used by messages 3 and 5; assumes initWaveLoadingView has already created mParticleSystem.
     */
    private void hideTop() {
        mLoadFinished = true;
        mParticleSystem.stopEmitting();
        findViewById(R.id.fl_loading).setVisibility(View.GONE);
    }

    /**
     * Resets and shows the overlay again, but does not start a new progress loop by itself.
     */
    public void showTop() {
        mLoadFinished = false;
        initWaveLoadingView();
        findViewById(R.id.fl_loading).setVisibility(View.VISIBLE);

    }

    /**
     * finishes this activity when a "finish" broadcast arrives
     */
    private void registerBroadcast() {
        // Kept in a field so onDestroy can unregister the same instance.
        receiver = new FinishReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("finish");
        registerReceiver(receiver, intentFilter);
    }

    private void unregisterBroadcast() {
        unregisterReceiver(receiver);
    }

    class FinishReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            //finish this activity
            try {
                // Posting defers the work to the main looper; QuitLoader goes to the player before
                // finish(), and both steps skip anything that is already null.
                new Handler().post(new Runnable() {
                    @Override
                    public void run() {
                        if (mUnityPlayer != null) {
                            mUnityPlayer.UnitySendMessage("GameObjectDot", "QuitLoader", "");
                        }
                        if (currentActivity != null) {
                            currentActivity.finish();
                        }
                    }
                });
            } catch (RuntimeException ignored) {
                ignored.printStackTrace();
            }
        }
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // ACTION_MULTIPLE events still go through normal dispatch, but when a player exists the
        // return value comes from its onKeyMultiple; all other events use only the default
        // dispatch.
        if (event.getAction() == KeyEvent.ACTION_MULTIPLE) {
            if (mUnityPlayer != null) {
                super.dispatchKeyEvent(event);
                return mUnityPlayer.onKeyMultiple(event.getKeyCode(), event.getRepeatCount(), event);
            } else {
                return super.dispatchKeyEvent(event);
            }
        } else {
            return super.dispatchKeyEvent(event);
        }

    }

    // Quit Unity
    @Override
    protected void onDestroy() {
        // Order of teardown: stop the wave animation, clear active so the progress thread leaves
        // its loop, drop the static handle, unregister the receiver, then quit the player.
        super.onDestroy();
        if (mWaveLoadingView != null) {
            mWaveLoadingView.cancelAnimation();
            mWaveLoadingView = null;
        }
        active = false;
        if (currentActivity == this) {
            currentActivity = null;
        }

        unregisterBroadcast();
        if (mUnityPlayer != null) {
            mUnityPlayer.quit();
            mUnityPlayer = null;
        }
    }

    @Override
    protected void setNavigationBar() {
        // Hides the navigation bar only on devices that have one.
        if (mImmersionBar != null) {
            if (ImmersionBar.hasNavigationBar(this)) {
                mImmersionBar.hideBar(BarHide.FLAG_HIDE_NAVIGATION_BAR)
                        .init();
            }
        }
    }

    @Override
    protected void setStatusBar() {
        if (mImmersionBar != null) {
            mImmersionBar.hideBar(BarHide.FLAG_HIDE_STATUS_BAR)
                    .init();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // Only replaces the stored intent; loadingUnity reads getIntent() once, when the player is
        // created, so a later intent does not reload the scene.
        setIntent(intent);
    }

    // Pause Unity
    @Override
    protected void onPause() {
        super.onPause();
        if (mUnityPlayer != null) {
            mUnityPlayer.pause();
        }
        // Stops the statistics timer that onResume started: hotel mode passes the hall bean, case
        // mode passes the case id; case-plus-hall mode records nothing.
        if (UNITY_3D_LOADING_TYPE_HOTEL.equals(mUnity3DLoadingType)) {
            CaseStat.endHotelCaseTiming(this, mCaseId, mHallItem);
        } else if (UNITY_3D_LOADING_TYPE_CASE.equals(mUnity3DLoadingType)) {
            CaseStat.endCaseTiming(this, mCaseId, mCaseId);
        }
    }

    // Resume Unity
    @Override
    protected void onResume() {
        super.onResume();
        if (mUnityPlayer != null) {
            mUnityPlayer.resume();
        }
        if (UNITY_3D_LOADING_TYPE_HOTEL.equals(mUnity3DLoadingType)) {
            CaseStat.beginHotelCaseTiming(this, mCaseId, mHallItem);
        } else if (UNITY_3D_LOADING_TYPE_CASE.equals(mUnity3DLoadingType)) {
            CaseStat.beginCaseTiming(this, mCaseId, mCaseId);
        }
    }

    // Start Unity
    @Override
    protected void onStart() {
        super.onStart();
        if (mUnityPlayer != null) {
            mUnityPlayer.start();
        }
    }

    // Stop Unity
    @Override
    protected void onStop() {
        super.onStop();
        if (mUnityPlayer != null) {
            mUnityPlayer.stop();
        }
    }

    // Low Memory Unity
    @Override
    public void onLowMemory() {
        super.onLowMemory();

        if (mUnityPlayer != null) {
            mUnityPlayer.lowMemory();
        }
    }

    // Trim Memory Unity
    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);

        // Only the RUNNING_CRITICAL level is forwarded to the player as low memory.
        if (level == TRIM_MEMORY_RUNNING_CRITICAL) {
            if (mUnityPlayer != null) {
                mUnityPlayer.lowMemory();
            }
        }
    }

    // This ensures the layout will be correct.
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Stored in mNewConfig as well as forwarded to the player, which gets it only when it
        // exists.
        mNewConfig = newConfig;
        if (mUnityPlayer != null) {
            mUnityPlayer.configurationChanged(newConfig);
        }
    }

    // Notify Unity of the focus change.
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);

        if (mUnityPlayer != null) {
            mUnityPlayer.windowFocusChanged(hasFocus);
        }
    }

    // Pass any events not handled by (unfocused) views straight to UnityPlayer
    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // Key-up events go straight to the player; without a player they are reported as not
        // handled.
        return mUnityPlayer == null ? false : mUnityPlayer.injectEvent(event);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back sends the same "finish" broadcast as the back button, then still passes the key to
        // the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            sendBroadcast(new Intent("finish"));
            Logger.e(UNITY_3D_TAG, "finish");
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return mUnityPlayer == null ? false : mUnityPlayer.injectEvent(event);
    }

    @Override
    public boolean onGenericMotionEvent(MotionEvent event) {
        return mUnityPlayer == null ? false : mUnityPlayer.injectEvent(event);
    }

    /**
     * Handles an event string on the UI thread: strings that contain "tableoption" open the table
     * popup, the exact words loaded, back, loaderror and caseoption have fixed actions, and any
     * other string is read as a progress value.
     */
    public void performEvents(final String events) {

        UnityPlayerActivity.this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Logger.e(UNITY_3D_TAG, "events" + events);
                if (events.contains("tableoption")) {
                    try {
                        // Takes the text after the first ':' and splits it on '|'; substring(4)
                        // drops the first four characters of each part, so
                        // "tableoption:abcd12|efgh3" hands "3" to the popup. A malformed string
                        // throws and is only printed.
                        String sttackVnString = events.split(":")[1];
                        String[] sttacks = sttackVnString.split("\\|");
                        String tableCount = sttacks[0];
                        String table = sttacks[1];
                        int width = NumberUtils.parseIntOrZero(tableCount.substring(4));
                        String height = table.substring(4);
                        showTablePopWindow(height);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    switch (events) {
                        case "loaded":
                            Logger.e(UNITY_3D_TAG, "loaded");
                            // Sets the target to 100 and switches the loop to mFactor 3, where the
                            // step keeps growing until progress reaches 100.
                            loading_number = 100;
                            mFactor = 3;
                            mLoaded = true;
                            break;
                        case "back":
                            Logger.e(UNITY_3D_TAG, "back");
                            sendBroadcast(new Intent("finish"));

                            break;
                        case "loaderror":
                            Logger.e(UNITY_3D_TAG, "loaderror");
                            // Message 5 hides the overlay and shows a load-error toast.
                            mHandler.sendEmptyMessage(5);
                            break;
                        case "caseoption":
                            showListPopWindow();
                            break;
                        default:
                            Logger.e(UNITY_3D_TAG, events);
                            int progress = 0;
                            if (!TextUtils.isEmpty(events)) {
                                // Removes every non-digit and parses the rest, so "progress45"
                                // gives 45, while "12/100" gives 12100 because all digits are
                                // joined; mFactor is set to 2 only when the string is non-empty.
                                Pattern pattern = Pattern.compile("[^0-9]");
                                Matcher matcher = pattern.matcher(events);
                                progress = NumberUtils.parseIntOrZero(matcher.replaceAll(""));
                                mFactor = 2;
                            }
                            loading_number = progress;
                            Logger.e("progress_number", "loading_number" + loading_number);

                            break;
                    }
                }
            }
        });
    }

    /**
     * Runs on its own thread and ticks every intervalTime ms until progress_number equals 100,
     * active is cleared or mLoadFinished is set; each tick picks otherProgress, adds it, and posts
     * the rounded value.
     */
    private void initCountDown(float addTime) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                while (progress_number != 100 && active && !mLoadFinished) {
                    // When the display is already ahead of the target, the step stays at the base
                    // 0.1; only mFactor above 2 accumulates, so with addTime 0 the steps grow 0.1,
                    // 0.2, 0.3 and so on.
                    if (progress_number > loading_number) {
                        if (loading_number > 0) {
                            if (mFactor == 1) {
                                otherProgress = progress;
                            } else if (mFactor == 2) {
                                otherProgress = progress;
                            } else if (mFactor > 2) {
                                otherProgress += progress + addTime;
                            }
                        } else {
                            otherProgress = progress;
                        }
                        Logger.e("progress_number", progress_number + "  大于  loading_number" + loading_number + "      otherProgress" + otherProgress);
                    } else {
                        if (mFactor == 1) {
                            otherProgress = progress;
                        } else if (mFactor == 2) {
                            // When the display is behind the target in mFactor 2: a gap of 1 or
                            // less keeps the step at 0.1, a gap of 2 or more makes the step grow
                            // by 0.1 each tick, and a gap between 1 and 2 resets it to 0.1 plus
                            // addTime.
                            if (loading_number - progress_number <= 1) {
                                otherProgress = progress;
                            } else if (loading_number - progress_number >= 2) {
                                otherProgress += progress + addTime;
                            } else {
                                otherProgress = progress + addTime;
                            }
                        } else if (mFactor > 2) {
                            otherProgress += progress + addTime;
                        }
                        Logger.e("progress_number", progress_number + "  小于  loading_number" + loading_number + "      otherProgress" + otherProgress);
                    }
                    if (loading_number != 100) {
                        // While the target is below 100, a step larger than 1 that would carry
                        // past 100 is first cut to 1.
                        if ((progress_number + otherProgress) > 100 && otherProgress > 1) {
                            otherProgress = 1;
                            progress_number += otherProgress;

                        } else {
                            progress_number += otherProgress;
                        }
                    } else {
                        // Once the target is 100 and the next step would reach it, the value is
                        // pinned to exactly 100, which ends the loop; message 3 follows after 1000
                        // ms to hide the overlay.
                        if (progress_number + otherProgress >= 100) {
                            progress_number = 100;
                            mHandler.sendEmptyMessageDelayed(3, 1000);
                        } else {
                            progress_number += otherProgress;
                        }
                    }
                    // This runs on a background thread, so the view is updated through the
                    // handler; the cast truncates, so 45.9 is shown as 45.
                    showLoadProgress((int) progress_number);
                    try {
                        Thread.sleep((long) intervalTime);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
        }).start();
    }

    /**
     * Sets both indicators to zero. The particle system is built once; the first emit waits until
     * mSeekArc has been laid out, and the listener removes itself so the emit happens only once.
     * Later calls emit right away.
     */
    private void initWaveLoadingView() {
        mWaveLoadingView = findViewById(R.id.waveLoadingView);
        mWaveLoadingView.setProgressValue(0);

        mSeekArc = findViewById(R.id.seekArc);
        mSeekArc.setProgress(0);
        if (mParticleSystem == null) {
            mParticleSystem = new ParticleSystem(this, 5, R.drawable.circle_shape, 1000L);
            mParticleSystem.setScaleRange(0.5F, 2.0F);
            mParticleSystem.setSpeedModuleAndAngleRange((float) 0.05, (float) 0.11, 60, 120);
            mParticleSystem.setRotationSpeedRange(90.0F, 180.0F);
            mParticleSystem.setAccelerationModuleAndAndAngleRange((float) 1e-6, (float) 1.3e-6, 80, 100);
            mParticleSystem.setFadeOut(200L, new AccelerateInterpolator());
            mSeekArc.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
                public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                    v.removeOnLayoutChangeListener(this);
                    mParticleSystem.emit(mSeekArc, 49, 5, 2000000);
                }
            });
        } else {
            mParticleSystem.emit(mSeekArc, 49, 5, 2000000);
        }

    }

    private void showTablePopWindow(String table) {
        // Sets the navigation bar to black, only on devices that have one, before the popup opens.
        if (mImmersionBar != null) {
            if (ImmersionBar.hasNavigationBar(this)) {
                mImmersionBar.navigationBarColor(com.peltebex.app.R.color.black).init();
            }
        }
        // The view is built from the first table value only; later calls reuse it and ignore the
        // argument, while the edit listener is attached again each time.
        if (tableEditView == null)
            tableEditView = new TablePopView(this, table);
        tableEditView.setOnEditTable(new TablePopView.OnEditTableListener() {
            @Override
            public void onEditTable(String table) {
                // Sends the edited value to the player as "tables=<value>" and closes the popup.
                mUnityPlayer.UnitySendMessage("GameObjectDot", "GotoSwitch", "tables=" + table);
                customTablePopWindow.dismiss();
            }
        });

        // Shows the popup 238 dp wide and full height at the right edge of the player; it does not
        // take focus, and touches outside it count as outside touches.
        customTablePopWindow = new CustomPopWindow.PopupWindowBuilder(this)
                .setView(tableEditView)
                .setSize(ScreenUtil.dip2px(this, 238.0F), ViewGroup.LayoutParams.MATCH_PARENT)
                .setFocusable(false)
                .setOutsideTouchable(true)
                .setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)
                .setAnimationStyle(R.style.pop_anim_right)
                .setClippingEnabled(false)
                .create()
                .showAtLocation(mUnityPlayer, Gravity.RIGHT, 0, 0);
    }

    /**
     * Builds the plan list view once from mPlanListItem, which only hotel mode fills, and reuses
     * it for later popups.
     */
    private void showListPopWindow() {
        if (mImmersionBar != null) {
            if (ImmersionBar.hasNavigationBar(this)) {
                mImmersionBar.navigationBarColor(com.peltebex.app.R.color.black).init();
            }
        }
        if (caseListView == null) {
            caseListView = LayoutInflater.from(this).inflate(R.layout.pop_unity_choose_plan_right, null, false);
            ListView listView = caseListView.findViewById(R.id.lv_main);
            final UnityListAdapter adapter = new UnityListAdapter(this, mPlanListItem);
            listView.setAdapter(adapter);
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // Keeps a single selection: clears every is_checked flag, sets the tapped one
                    // and refreshes the adapter.
                    for (BasePlanBean item : mPlanListItem) {
                        item.is_checked = false;
                    }
                    mPlanListItem.get(position).is_checked = true;
                    adapter.notifyDataSetChanged();
                    BasePlanBean planItem = mPlanListItem.get(position);
                    Logger.e(UNITY_3D_TAG, "case=" + planItem.version + "|house=" + mHallItem +
                            (TextUtils.isEmpty(modelTable) ? "" : ("|tables=" + modelTable)));
                    /*切换案例样板*/
                    mUnityPlayer.UnitySendMessage("GameObjectDot", "GotoSwitch", "case=" + planItem.version + "|sloading=1");
                    customCasePopWindow.dismiss();
                }
            });
        }
        customCasePopWindow = new CustomPopWindow.PopupWindowBuilder(this)
                .setView(caseListView)
                .setSize(ScreenUtil.dip2px(this, 238.0F), ViewGroup.LayoutParams.MATCH_PARENT)
                .setFocusable(false)
                .setOutsideTouchable(true)
                .setAnimationStyle(R.style.pop_anim_right)
                .setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)
                .setClippingEnabled(false)
                .create()
                .showAtLocation(mUnityPlayer, Gravity.RIGHT, 0, 0);
    }

    /**
     * Created while the activity is constructed on the main thread, so every message runs there: 0
     * starts the progress loop, 1 updates the indicators, 3 completes loading, 4 is the 30-second
     * notice, 5 is a load error and 6 creates the player.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    initCountDown(0);
                    break;
                case 1:
                    Logger.e(UNITY_3D_TAG, "progress_number:" + msg.arg1);
                    // Values up to 99 are shown as they are, creating the views if needed;
                    // anything higher is pinned to 100 on whichever views exist.
                    if (msg.arg1 <= 99) {
                        if (mWaveLoadingView == null) {
                            initWaveLoadingView();
                        }
                        mWaveLoadingView.setProgressValue(msg.arg1);
                        mSeekArc.setProgress(msg.arg1);
                        mWaveLoadingView.setCenterTitle(msg.arg1 + "");
                    } else {
                        if (mWaveLoadingView != null) {
                            mWaveLoadingView.setProgressValue(100);
                            mWaveLoadingView.setCenterTitle("100");
                        }
                        if (mSeekArc != null) {
                            mSeekArc.setProgress(100);
                        }

                    }
                    break;
                case 3:
                    hideTop();
                    // Adds one to the process-wide "hall_detail_count" preference each time a load
                    // completes.
                    int hall_detail_count = ProcessPreferenceUtil.getInstance().getInt(UnityPlayerActivity.this, "hall_detail_count", 0);
                    Log.e("hall_detail_count2", hall_detail_count + "");
                    ProcessPreferenceUtil.getInstance().putInt(UnityPlayerActivity.this, "hall_detail_count", ++hall_detail_count);
                    break;
                case 4:
                    if (!mLoaded) {
                        ToastUtil.showToast(UnityPlayerActivity.this, "正在加载，请稍后");
                    }
                    break;
                case 5:
                    hideTop();
                    ToastUtil.showToast(UnityPlayerActivity.this, "加载错误，请重新加载");
                    break;
                case 6:
                    // Skipped if the activity was destroyed while the download was running. The
                    // three libraries load in order, and a link error shows a toast and leaves
                    // mUnityPlayer null.
                    if (!UnityPlayerActivity.this.isDestroyed()) {
                        try {
                            System.loadLibrary("mono");
                            System.loadLibrary("main");
                            System.loadLibrary("unity");
                        } catch (UnsatisfiedLinkError t) {
                            t.printStackTrace();
                            ToastUtil.showToast(UnityPlayerActivity.this, "diy加载失败");
                            break;
                        }
                        mUnityPlayer = new UnityPlayer(UnityPlayerActivity.this);
                        // The new player is attached to fl_3d, focused, resumed and given the
                        // current configuration and window focus before loadingUnity sends it the
                        // first scene request.
                        synchronized (mUnityPlayer) {
                            fl_3d.addView(mUnityPlayer);
                            mUnityPlayer.requestFocus();
                            mUnityPlayer.resume();
                            mUnityPlayer.configurationChanged(getResources().getConfiguration());
                            mUnityPlayer.windowFocusChanged(true);
                            loadingUnity();
                        }
                    }
                    break;
            }
        }
    };
    /**
     * Loading phase read by the progress loop: 0 at start, 1 after a successful version check, 2
     * after a numeric progress event, 3 after "loaded".
     */
    private int mFactor = 0;
    /**
     * Set by the "loaded" event; message 4 skips its notice once this is true.
     */
    private boolean mLoaded = false;
    private Configuration mNewConfig;
    /**
     * intervalTime is the sleep between ticks in milliseconds; progress is the base step per tick.
     */
    private float intervalTime = 100;//倒计时时间
    private float progress = 0.1F;//进度
    private int progressTotal = 100;//进度
    BroadcastReceiver receiver;
    /**
     * Builds a '|'-separated key=value request from the intent extras and sends it to the player
     * as GotoLoader with "|sloading=0" appended; in case mode with id "7" the message is
     * "case=7|sloading=0".
     */
    private void loadingUnity() {
        mUnity3DLoadingType = getIntent().getStringExtra(UNITY_3D_MODEL_LOADING_TYPE);
        try {
            String unity = "";
            // A null loading type makes this String switch throw NullPointerException, which the
            // final catch prints; an unmatched type leaves unity empty, so only "|sloading=0" is
            // sent.
            switch (mUnity3DLoadingType) {
                case UNITY_3D_LOADING_TYPE_CASE://案例
                    mCaseId = getIntent().getStringExtra(UNITY_3D_MODEL_PLAN_ID);
                    unity = "case=" + mCaseId;
                    break;
                case UNITY_3D_LOADING_TYPE_HOTEL:/*酒店案例*/
                    mCaseId = getIntent().getStringExtra(UNITY_3D_MODEL_PLAN_ID);
                    mPlanListItem = (List<BasePlanBean>) getIntent().getSerializableExtra(UNITY_3D_MODEL_PLANS);
                    mHallItem = (BaseHallBean) getIntent().getSerializableExtra(UNITY_3D_MODEL_HALL_ITEM);
                    modelTable = getIntent().getStringExtra(UNITY_3D_MODEL_TABLE);
                    // The tables and hname segments are added only when their values are
                    // non-empty; the hall fields follow in a fixed order.
                    unity = "case=" + mCaseId + "|house=" + mHallItem.vr_pro_house_id +
                            (TextUtils.isEmpty(modelTable) ? "" : ("|tables=" + modelTable)) +
                            (TextUtils.isEmpty(mHallItem.name) ? "" : ("|hname=" + mHallItem.name)) +
                            "|harea=" + mHallItem.hall_area +
                            "|hheight=" + mHallItem.hall_height +
                            "|htables=" + "" + "桌" +
                            "|hpillars=" + mHallItem.pillar_num;
                    break;
                case UNITY_3D_LOADING_TYPE_CASE_HALL:
                    mCaseId = getIntent().getStringExtra(UNITY_3D_MODEL_PLAN_ID);
                    mCaseTitle = getIntent().getStringExtra(UNITY_3D_MODEL_PLAN_TITLE);
                    mHallItem = (BaseHallBean) getIntent().getSerializableExtra(UNITY_3D_MODEL_HALL_ITEM);
                    unity = "case=" + mCaseId + "|house=" + mHallItem.vr_pro_house_id +
                            (TextUtils.isEmpty(modelTable) ? "" : ("|tables=" + modelTable)) +
                            (TextUtils.isEmpty(mHallItem.name) ? "" : ("|hname=" + mHallItem.name)) +
                            "|harea=" + mHallItem.hall_area +
                            "|hheight=" + mHallItem.hall_height +
                            "|htables=" + ((BaseHallBean) mHallItem).table_num + "桌" +
                            "|hpillars=" + mHallItem.pillar_num;
                    break;
            }
            mUnityPlayer.UnitySendMessage("GameObjectDot", "GotoLoader", unity + "|sloading=0");
            Logger.e("UnitySendMessage", unity);
        } catch (UnsatisfiedLinkError t) {
            t.printStackTrace();
            ToastUtil.showToast(this, "diy加载失败");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //进度的方式
    private void showLoadStart() {
        mHandler.sendEmptyMessage(0);
    }

    //进度的方式
    private void showLoadProgress(int i) {
        // Message.obtain takes a Message from the shared pool instead of allocating a new one;
        // arg1 carries the whole-number percentage.
        Message msg = Message.obtain();
        msg.what = 1;
        msg.arg1 = i;
        mHandler.sendMessage(msg);
    }

    @Override
    public void requestNetData() {
        super.requestNetData();
        // Starts the chain that leads to creating the player; true marks this as the first
        // request.
        requestUnityVersion(true);
    }

    /**
     * @param isRequest:是否为第一次请求
     * @method 请求版本信息
     */
    private void requestUnityVersion(boolean isRequest) {
        HLRequestParamsEntity params = new HLRequestParamsEntity().build();
        // Only the third code depends on isRequest, 3001 for the first request and 3002 otherwise.
        HttpRequestClient.getInstance(getActivity()).requestWithSourceAndRetry(2001, 4002,
                isRequest ? 3001 : 3002,
                5004, REQUEST_UNITY_VERSION, params, ApiConstants.UNITY_VERSION_URL, VersionBean.class, this);
    }

    @Override
    public void onRequestSuccess(String tag, int method, String url, BaseHaloBean entity) {
        super.onRequestSuccess(tag, method, url, entity);
        switch (tag) {
            case REQUEST_UNITY_VERSION:
                // On iRet "1" the loop enters phase 1. If JniUtil reports the library as loaded
                // and the saved "unity_version" equals the server value, the player is created at
                // once; otherwise a download is started and its completion posts message 6.
                if ("1".equals(entity.iRet)) {
                    final VersionBean bean = (VersionBean) entity;
                    mFactor = 1;
                    //判断是否已经加载
                    if (JniUtil.getInstance().getLibraryStatus(this) == JniUtil.LIBRARY_LOAD_STATUS_LOADED &&
                            PreferenceUtil.getInstance().getString(this, "unity_version").equals(bean.data.unity_version)) {
                        mHandler.sendEmptyMessage(6);
                    } else {
                        JniUtil.getInstance().setOnDownloadListener(new JniUtil.DownloadStatusListener() {
                            @Override
                            public void onComplete(Context context) {
                                mHandler.sendEmptyMessage(6);
                            }

                            @Override
                            public void onZipError(Context context) {
                                // A zip error only shows a toast; the player is not created and
                                // the overlay stays up.
                                ToastUtil.showToast(context, "解压出错");
                            }
                        });
                        JniUtil.getInstance().loadLibrary(this, bean.data.unity_version, bean.data.unity_version_url);
                    }
                } else {
                    // A failed response shows the server's info text and creates no player.
                    ToastUtil.showToast(this, entity.info);
                }
                break;
        }
    }
}
