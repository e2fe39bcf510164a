/*
 * Runs a camera barcode scanner and routes the decoded text to a screen or a server request.
 * onResume opens the camera through initCamera, either at once when the preview surface already
 * exists or later from surfaceCreated, and onPause quits the decode handler and closes the camera,
 * so the two must stay paired. handleDecode beeps, vibrates and sorts the text into JSON actions,
 * http links and peltebex-prefixed ids. Some branches finish right away, while others send a
 * tagged request and wait. onRequestSuccess and onRequestFailed then match the tag, read the code
 * saved in captureBean, open the next screen and finish.
 */
package com.peltebex.weddinglightning.zxing;

import android.app.Activity;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.graphics.Bitmap;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.text.TextUtils;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.RelativeLayout;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import com.gyf.barlibrary.ImmersionBar;
import com.peltebex.app.statusbar.StatusBarUtil;
import library.util.ToastUtil;
import com.peltebex.app.util.ViewUtil;
import com.peltebex.lcdiy.UnityPlayerActivity;
import com.peltebex.lcdiy.bean.BasePlanBean;
import com.peltebex.weddinglightning.PelteBexApplication;
import com.peltebex.weddinglightning.R;
import com.peltebex.weddinglightning.baserooter.HaloBaseHttpAppActivity;
import com.peltebex.weddinglightning.baserooter.login.QrLoginActivity;
import com.peltebex.weddinglightning.baserooter.manager.ApiConstants;
import com.peltebex.weddinglightning.baserooter.manager.module.ActionRecordRequest;
import com.peltebex.weddinglightning.baserooter.webview.BridgeWebViewActivity;
import com.peltebex.weddinglightning.config.AddressPrefs;
import com.peltebex.weddinglightning.hall.bean.HallDetailBean;
import com.peltebex.weddinglightning.hall.bean.HallDetailBeanOld;
import com.peltebex.weddinglightning.hall.bean.HallVrBean;
import com.peltebex.weddinglightning.plan.PlanDetailActivity;
import com.peltebex.weddinglightning.zxing.camera.CameraManager;
import com.peltebex.weddinglightning.zxing.decoding.CaptureActivityHandler;
import com.peltebex.weddinglightning.zxing.decoding.InactivityTimer;
import com.peltebex.weddinglightning.zxing.bean.MipCaptureBean;
import com.peltebex.weddinglightning.zxing.bean.QrLoginBean;
import com.peltebex.weddinglightning.zxing.bean.UnityCodeBean;
import com.peltebex.weddinglightning.zxing.view.ViewfinderView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Vector;
import java.util.regex.Pattern;

import library.base.bean.BaseHaloBean;
import library.common.JsonUtils;
import library.util.ListUtils;
import library.http.HLRequestParamsEntity;
import library.http.HttpRequestClient;

/**
 * 二维码扫描
 */
public class MipCaptureActivity extends HaloBaseHttpAppActivity implements SurfaceHolder.Callback {
    /**
     * Volume for both the left and right channels on MediaPlayer's 0 to 1 scale, so 0.10 is a
     * tenth of the music stream's volume.
     */
    private static final float BEEP_VOLUME = 0.10f;
    private static final String HALL_DETAIL_TAG = "REQUEST_HALL_DETAIL";// 场地详情的接口TAG
    private static final String QR_LOGIN_TAG = "REQUEST_QR_LOGIN";  //二维码扫描登陆
    /**
     * Tag of the request that turns a numeric peltebex-prefixed code into a plan id.
     */
    private static final String UNITY_CODE_TAG = "request_unity_code";
    private static final String PLAN_DATA_TAG = "REQUEST_PLAN_DATA"; // 方案详情的接口TAG
    /**
     * Vibration length in milliseconds for each successful decode.
     */
    private static final long VIBRATE_DURATION = 200L;
    /**
     * Built in initCamera and set to null in onPause, so it is null while the camera is closed and
     * getHandler can return null.
     */
    private CaptureActivityHandler handler;
    private ViewfinderView viewfinderView;
    /**
     * True between surfaceCreated and surfaceDestroyed; onResume reads it to decide whether the
     * camera can be opened at once.
     */
    private boolean hasSurface;
    /**
     * This field and characterSet are reset to null on every resume and never set anywhere else
     * here, so the decode handler always receives null for both.
     */
    private Vector<BarcodeFormat> decodeFormats;
    private String characterSet;
    private InactivityTimer inactivityTimer;
    private MediaPlayer mediaPlayer;
    /**
     * Recomputed on each resume from the ringer mode; when false, no beep player is created.
     */
    private boolean playBeep;
    private boolean vibrate;
    private RelativeLayout topBarLayout;
    /**
     * Holds the last scanned JSON code; the request callbacks read lg_token and version from it,
     * so it must be set before requestQrLogin or requestHallDetail runs.
     */
    private MipCaptureBean captureBean;

    /**
     * Opens the scanner from the given activity with a slide-in-from-right transition.
     */
    public static void start(Activity activity) {
        Intent intent = new Intent(activity, MipCaptureActivity.class);
        activity.startActivity(intent);
        activity.overridePendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_to_left);  //向左侧滑出
    }

    private void initCamera(SurfaceHolder surfaceHolder) {
        try {
            // Any failure to open the camera lands in one catch block and is reported to the user
            // as missing camera permission.
            CameraManager.get().openDriver(surfaceHolder);
        } catch (Exception e) {
            e.printStackTrace();
            // 统一catch住异常，然后给用户提醒去开启相机权限
            ToastUtil.show(this, "尚未开启相机权限，请前往系统设置中心打开");
            finish();
        }
        // The null check keeps a single handler even if initCamera runs twice before onPause
        // clears it.
        if (handler == null) {
            handler = new CaptureActivityHandler(this, decodeFormats, characterSet);
        }
    }

    /**
     * Returns true only for text that Gson parses to a JSON object; arrays, numbers and malformed
     * text give false, which sends handleDecode on to its link and prefix checks.
     */
    public static boolean isJson(String content) {
        boolean isJsonObj;
        try {
            // Gson reads a bare word as a string: only an object is the JSON of a code.
            isJsonObj = new Gson().fromJson(content, Object.class) instanceof Map;
        } catch (JsonSyntaxException ex) {
            isJsonObj = false;
        }
        return isJsonObj;
    }

    @Override
    public void initView() {
        viewfinderView = (ViewfinderView) ViewUtil.findView(mDecorView, R.id.viewfinder_view);
        topBarLayout = (RelativeLayout) ViewUtil.findView(mDecorView, R.id.barTop);
        hasSurface = false;
        inactivityTimer = new InactivityTimer(this);
        // Initialises CameraManager with this activity before initCamera or onPause calls
        // CameraManager.get().
        CameraManager.init(this);
    }

    @Override
    protected void onDestroy() {
        // Stops the inactivity timer and releases the beep player; the camera itself is closed in
        // onPause.
        inactivityTimer.shutdown();
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
        if (handler != null) {
            // The decode handler is stopped before the camera driver closes, and it is nulled so
            // the next initCamera builds a fresh one.
            handler.quitSynchronously();
            handler = null;
        }
        CameraManager.get().closeDriver();  // 关闭相机服务
    }

    @Override
    public void onRequestFailed(String tag, int id, String util, BaseHaloBean response) {
        // Every failed request, whatever its tag, shows the error and closes the scanner.
        showErrorTip(id, util);
        finish();
    }

    @Override
    public void onRequestSuccess(String requestTag, int id, String util, BaseHaloBean response) {
        super.onRequestSuccess(requestTag, id, util, response);
        // Each case finishes the activity whatever iRet holds, so one scan leads to at most one
        // request.
        switch (requestTag) {
            case QR_LOGIN_TAG:
                hideTranLoadingDialog();
                if ("1".equals(response.iRet)) {
                    // On an iRet of "1", the login screen gets the returned status together with
                    // the token saved from the scanned JSON.
                    QrLoginActivity.start(this, ((QrLoginBean) response).data.status, captureBean.lg_token);
                } else {
                    library.util.ToastUtil.show(getContext(), response.info);
                }
                finish();
                break;
            case UNITY_CODE_TAG:
                hideTranLoadingDialog();
                if ("1".equals(response.iRet)) {
                    //详情
                    PlanDetailActivity.start(this, ((UnityCodeBean) response).data.id);
                } else {
                    ToastUtil.show(this, response.info);
                }
                finish();
                break;
            // This case has no break: it hides the dialog and then runs the hall-detail case
            // below.
            case PLAN_DATA_TAG:
                hideTranLoadingDialog();
            case HALL_DETAIL_TAG:
                if ("1".equals(response.iRet)) {
                    HallDetailBeanOld detailBean = (HallDetailBeanOld) response;
                    // Copies the hall fields from the response into a HallVrBean for the VR
                    // player.
                    HallVrBean hallBean = new HallVrBean();
                    hallBean.id = detailBean.data.hall_id;
                    hallBean.vr_pro_house_id = detailBean.data.vr_pro_house_id;
                    hallBean.name = detailBean.data.title;
                    hallBean.has_pano = detailBean.data.has_pano;
                    hallBean.pano_url = detailBean.data.pano_url;
                    hallBean.has_vr_pro = detailBean.data.has_vr_pro;
                    hallBean.hall_area = detailBean.data.hall_area;
                    hallBean.table_num = detailBean.data.table_num;
                    hallBean.hall_height = detailBean.data.hall_height;
                    hallBean.pillar_num = detailBean.data.pillar_num;
                    hallBean.optimal_table_num = detailBean.data.optimal_table_num;

                    // Copies goods_list into a new list, which is passed whole to the player.
                    List<BasePlanBean> planBeenList = new ArrayList<>();
                    for (int j = 0; j < detailBean.data.goods_list.size(); j++) {
                        BasePlanBean basePlanBean = detailBean.data.goods_list.get(j);
                        planBeenList.add(basePlanBean);
                    }

                    BasePlanBean planBean = null;
                    // Picks the plan whose version equals the scanned version. The loop does not
                    // stop early, so with duplicates the last match wins; with no match nothing is
                    // launched, but the activity still finishes.
                    for (int i = 0; i < ListUtils.count(planBeenList); i++) {
                        if (planBeenList.get(i).version.equals(captureBean.version)) {
                            planBean = planBeenList.get(i);
                        }
                    }
                    if (planBean != null) {
                        ActionRecordRequest.reportAction("view_hotel_vr", captureBean.version);
                        UnityPlayerActivity.startActivity(this, planBean.id, "", hallBean, hallBean.table_num, planBeenList);
                    }
                } else {
                    showNoNetworkView();
                    ToastUtil.show(PelteBexApplication.getInstance(), response.info);
                }
                finish();
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        SurfaceView surfaceView = (SurfaceView) findViewById(R.id.preview_view);
        SurfaceHolder surfaceHolder = surfaceView.getHolder();
        // If the surface survived from before, the camera opens now; otherwise surfaceCreated
        // opens it once the surface exists.
        if (hasSurface) {
            // 当SurfaceView中的Surface被创建的时候
            initCamera(surfaceHolder);
        } else {
            // 添加一个SurfaceHolder.Callback回调接口去响应Surface相关的事件变化
            surfaceHolder.addCallback(this);
            // 设置surface持有者的类型
            surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
        }

        decodeFormats = null;
        characterSet = null;

        playBeep = true;
        AudioManager audioService = (AudioManager) getSystemService(AUDIO_SERVICE);
        // Any ringer mode other than normal, such as silent or vibrate, turns the beep off for
        // this resume.
        if (audioService.getRingerMode() != AudioManager.RINGER_MODE_NORMAL) {
            playBeep = false;
        }
        initBeepSound();
        vibrate = true;
    }

    /**
     * 初始化扫描成功的提示音
     */
    private void initBeepSound() {
        // The player is built once and kept across resumes until onDestroy releases it; after a
        // failed load it stays null, so the next resume tries again.
        if (playBeep && mediaPlayer == null) {
            setVolumeControlStream(AudioManager.STREAM_MUSIC);  // 把主要声音渠道设置为音乐
            mediaPlayer = new MediaPlayer();
            // 当一个音频播放完毕的时候,就会调用setOnCompletionListener接口设置的listener
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);// 设置音频流
            mediaPlayer.setOnCompletionListener(beepCompletionListener);

            AssetFileDescriptor file = getResources().openRawResourceFd(
                    R.raw.beep);
            try {
                mediaPlayer.setDataSource(file.getFileDescriptor(),
                        file.getStartOffset(), file.getLength());
                // The descriptor is closed once setDataSource has taken it, and it is also closed
                // on the error path.
                file.close();
                mediaPlayer.setVolume(BEEP_VOLUME, BEEP_VOLUME);
                mediaPlayer.prepare();
            } catch (IOException e) {
                // On a load error, the half-built player is released and nulled so
                // playBeepAndVibrate plays no sound.
                mediaPlayer.release();
                mediaPlayer = null;
                try {
                    file.close();
                } catch (IOException ignored) {
                }
            }
        }
    }

    private final MediaPlayer.OnCompletionListener beepCompletionListener = new MediaPlayer.OnCompletionListener() {
        @Override
        public void onCompletion(MediaPlayer mediaPlayer) {
            // Rewinds after each play so the next start plays the beep from the beginning.
            mediaPlayer.seekTo(0);
        }
    };

    /**
     * Sound needs both playBeep and a prepared player; vibration runs whenever vibrate is set,
     * which every resume does.
     */
    private void playBeepAndVibrate() {
        // 扫描成功声音渠道为音乐
        if (playBeep && mediaPlayer != null) {
            mediaPlayer.start();
        }
        // 振动
        if (vibrate) {
            Vibrator vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
            vibrator.vibrate(VIBRATE_DURATION);
        }
    }

    public ViewfinderView getViewfinderView() {
        return viewfinderView;
    }

    /**
     * 扫码登录请求
     */
    private void requestQrLogin() {
        showTranLoadingDialog();
        // Sends status "1" with the scanned lg_token in the URL; the reply arrives in
        // onRequestSuccess under QR_LOGIN_TAG.
        HLRequestParamsEntity entity = new HLRequestParamsEntity()
                .add("status", "1")
                .addUrlPart("token", captureBean.lg_token)
                .build();
        HttpRequestClient.getInstance(getActivity()).requestWithSourceAndRetry(2004, 4001, 3002, 5002, QR_LOGIN_TAG, entity, ApiConstants.QRCODE_LOGIN_URL, QrLoginBean.class, this);
    }

    private void requestHallDetail(String hall_id) {
        showTranLoadingDialog();
        // The hall id goes into the URL, and shop_id is read from the stored address prefs.
        HLRequestParamsEntity entity = new HLRequestParamsEntity()
                .addUrlPart("id", hall_id)
                .add("shop_id", AddressPrefs.getAddressValue("shop_id"))
                .build();
        HttpRequestClient.getInstance(getActivity()).requestWithSourceAndRetry(2001, 4002, 3002, 5002, HALL_DETAIL_TAG, entity, ApiConstants.PACKAGE_URL, HallDetailBeanOld.class, this);
    }

    /**
     * 解析二维码，跳转
     */
    public void handleDecode(Result result, Bitmap barcode) {
        playBeepAndVibrate();
        String resultString = result.getText();// 扫描结果
        // Checks run in order: JSON object, then text starting with "http", then the peltebex
        // prefix; anything else is rejected as invalid.
        if (isJson(resultString)) {
            captureBean = JsonUtils.fromJson(resultString, MipCaptureBean.class);
            // A missing wed_action becomes an empty string, so the switch does not throw on null
            // and falls to the default.
            switch (captureBean.wed_action == null ? "" : captureBean.wed_action) {
                case "wed_login":
                    // The wed_login and vr_pro_detail cases wait for their request callback to
                    // finish the activity; the other cases finish here.
                    requestQrLogin();
                    break;
                case "link":
                    BridgeWebViewActivity.launch2(this, captureBean.link, "");
                    finish();
                    break;
                case "vr_pro_detail":
                    requestHallDetail(captureBean.id);
                    break;
                case "vr_detail":
                    if (!TextUtils.isEmpty(captureBean.version)) {
                        ActionRecordRequest.reportAction("view_goods_vr", captureBean.version);
                        UnityPlayerActivity.startActivity(getContext(), captureBean.version, "");
                    } else {
                        library.util.ToastUtil.show(this, "该案例不存在");
                    }
                    finish();
                    break;
                default:
                    ToastUtil.show(PelteBexApplication.getInstance(), "无效的二维码");
                    finish();
                    break;
            }
        } else if (!TextUtils.isEmpty(resultString) && resultString.startsWith("http")) {
            if (resultString.contains("detailid=")) {  //如果存在详情跳转
                String[] strings = resultString.split("detailid=");
                if (strings.length == 2 && isNumeric(strings[1])) {
                    UnityPlayerActivity.startActivity(this, strings[1], "diy");
                    finish();
                } else {
                    ToastUtil.show(this, "该案例不存在");
                    finish();
                }
            } else {
                // Other links open in a web view only when ApiConstants.isStagingForcedFlag()
                // returns true.
                if (ApiConstants.isStagingForcedFlag()) {
                    BridgeWebViewActivity.launchWithoutActionBar(this, resultString, "");
                } else {
                    ToastUtil.show(this, "该案例不存在");
                }
                finish();
            }
        } else if (!TextUtils.isEmpty(resultString) && resultString.length() > 8
                && resultString.substring(0, 8).equals("peltebex")) {  //halobear前缀的二维码
            // The code must be longer than the eight prefix characters; "peltebex123" gives "123",
            // which is looked up by requestUnityCode. replace removes every occurrence of the
            // word, not only the prefix.
            String idString = resultString.replace("peltebex", "");
            if (isNumeric(idString)) {
                requestUnityCode(idString);
            } else {
                finish();
                ToastUtil.show(this, "该案例不存在");
            }
        } else {
            ToastUtil.show(PelteBexApplication.getInstance(), "无效的二维码");
            finish();
        }

    }

    /**
     * Matches the whole string against one or more ASCII digits, so an empty string, a sign or a
     * decimal point fails.
     */
    public boolean isNumeric(String str) {
        Pattern pattern = Pattern.compile("[0-9]{1,}");
        return pattern.matcher(str).matches();
    }

    public void requestUnityCode(String id) {
        showTranLoadingDialog();
        // Sends the id and "unity" as URL parts; a success reply under UNITY_CODE_TAG opens
        // PlanDetailActivity with the returned id.
        HLRequestParamsEntity entity = new HLRequestParamsEntity()
                .addUrlPart("code", id)
                .addUrlPart("unity")
                .build();
        HttpRequestClient.getInstance(this).requestDefault(2001, 4002, UNITY_CODE_TAG, entity, ApiConstants.GOODS_URL, UnityCodeBean.class, this);
    }


    public void drawViewfinder() {
        viewfinderView.drawViewfinder();
    }

    public Handler getHandler() {
        return handler;
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // The flag stops the camera from being opened twice for the same surface.
        if (!hasSurface) {
            hasSurface = true;
            initCamera(holder);
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width,
                               int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // Cleared so the next onResume waits for surfaceCreated before it opens the camera.
        hasSurface = false;
    }

    @Override
    public void setView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_capture);
    }


    @Override
    protected void setStatusBar() {
        // Uses topBarLayout, which stays null until initView has run.
        StatusBarUtil.setTopPadding(this, topBarLayout);
    }

    @Override
    protected void setNavigationBar() {
        if (this.mImmersionBar != null) {
            // Colours the navigation bar black only when the immersion bar exists and the device
            // has a navigation bar.
            if (ImmersionBar.hasNavigationBar(this)) {
                this.mImmersionBar.navigationBarColor(R.color.black).init();
            }
        }
    }
}
