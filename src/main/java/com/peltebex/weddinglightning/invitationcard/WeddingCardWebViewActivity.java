/*
 * Hosts an invitation-card web page in a bridge web view and turns the top-bar right title into
 * one action chosen by the launch intent: check whether a card may be created, share an existing
 * card, or do nothing. Clicks start network requests whose replies all come back through
 * onRequestSuccess or onRequestFailed, told apart by tag. The create check feeds handleAuthCreate,
 * which opens the next screen, shows a toast, or shows a reservation dialog whose code and submit
 * requests return through the same callback. Fields such as chooseModeData, templateCode,
 * pageIndex and authCreate are read from the intent in initData and used later by click handlers
 * and callbacks. A receiver registered in initView and removed in onDestroy closes the page on a
 * stop_music broadcast.
 */
package com.peltebex.weddinglightning.invitationcard;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;

import com.github.lzyzsd.jsbridge.CallBackFunction;
import library.util.ToastUtil;
import com.peltebex.weddinglightning.PelteBexApplication;
import com.peltebex.weddinglightning.R;
import com.peltebex.weddinglightning.invitationcard.bean.AppointmentBean;
import com.peltebex.weddinglightning.invitationcard.bean.CheckCreateBean;
import com.peltebex.weddinglightning.invitationcard.bean.ChooseModeBeanDataList;
import com.peltebex.weddinglightning.invitationcard.bean.NeedSubmitCardUserInfo;
import com.peltebex.weddinglightning.invitationcard.bean.ShareCardBean;
import com.peltebex.weddinglightning.baserooter.login.bean.VerCodeBean;
import com.peltebex.weddinglightning.baserooter.manager.ApiConstants;
import com.peltebex.weddinglightning.manager.BroadcastManager;
import com.peltebex.invitationcard.manager.CardPreferences;
import com.peltebex.weddinglightning.config.AddressPrefs;
import com.peltebex.weddinglightning.view.ReservationDialog;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.ArrayList;
import java.util.List;

import library.util.ClickFilter;
import library.util.validate.PhoneValidator;
import library.util.PreferenceUtil;
import library.common.net.NetworkUtil;
import library.base.bean.BaseHaloBean;
import library.http.HLRequestParamsEntity;
import library.http.HttpRequestClient;

/**
 * 请帖H5加载页
 */
@Deprecated
public class WeddingCardWebViewActivity extends HaloBaseBridgeWebViewActivity {
    /**
     * Intent extra keys: start writes the template bean and page index under these, and initData
     * reads them back.
     */
    private static final String MODE_BEAN_KEY = "current_mode_bean";
    private static final String PAGES_KEY = "current_pages";
    /**
     * Request tags: onRequestSuccess compares the tag of each reply with these to know which
     * request it answers.
     */
    private static final String VERCODE_REQUEST_TAG = "request_vercode";
    private static final String APPOINTMENT_REQUEST_TAG = "request_appointment";
    public static final String WEB_SITE_KEY2 = "web_site";// 网页地址
    public static final String WEBSITE_TITLE_KEY2 = "website_title";// 标题
    /**
     * start puts the right title under this key, and initData matches it against SEND_TITLE,
     * START_CREATE_TITLE and SKIP_CREATE_TITLE to pick the button's action.
     */
    public static final String WEBSITE_RIGHT_TITLE_KEY = "website_right_title";// 右上角标题
    public static final String SEND_TITLE = "发送";// 分享
    public static final String START_CREATE_TITLE = "开始创建";// 开始创建
    public static final String SKIP_CREATE_TITLE = "不创建";// 不创建
    /**
     * Read in initData but never written by start, so it is set from the intent only when a caller
     * builds its own intent; a successful create check overwrites authCreate anyway.
     */
    public static final String AUTH_CREATE_KEY = "current_auth_create";// 是否可以创建
    private static final String CARD_SHARE_REQUEST_TAG = "request_card_share";// 请帖分享
    private static final String CAN_CREATE_REQUEST_TAG = "request_is_can_create_card";// 是否可以创建作品

    /**
     * Template data passed in by start; the share click returns early when it, its user_info or
     * its invitation id is missing.
     */
    private ChooseModeBeanDataList chooseModeData;
    /**
     * Page index from the intent, -1 when the extra is absent; handleAuthCreate uses it to pick
     * the page handed to EditCardDetailActivity.
     */
    private int pageIndex;
    /**
     * Created once by registerCardReceiver; a non-null value means the receiver has been
     * registered.
     */
    private CardBroadcastReceiver cardReceiver;
    //分享监听
    private UMShareListener shareListener = new UMShareListener() {
        // Share start sets the inherited isSharing flag, asks the page to switch its music off,
        // and shows a loading dialog that each of the other three callbacks hides.
        @Override
        public void onStart(SHARE_MEDIA share_media) {
            isSharing = true;
            pauseMusic();
            showTranLoadingDialog();
        }

        @Override
        public void onResult(SHARE_MEDIA share_media) {
            hideTranLoadingDialog();
            // Only a WEIXIN_CIRCLE result goes further: the first such result broadcasts a
            // comment-check notice and stores isHasShareCard as true, so later results skip the
            // broadcast while that preference stays true.
            if (share_media == SHARE_MEDIA.WEIXIN_CIRCLE) {
                // 1.是朋友圈分享
                //判断是否已分享过请帖
                if (!PreferenceUtil.getInstance().getBooleanOrFalse(WeddingCardWebViewActivity.this, "isHasShareCard")) {
                    // 通知检查评论
                    BroadcastManager.getInstance().sendBroadcast(PelteBexApplication.getInstance(), "comment_halo_merchant_app", "com.peltebex.halomerchant.receiver.CheckCommentBroadcastReceiver");
                    //保存已分享朋友圈的状态
                    PreferenceUtil.getInstance().putBoolean(WeddingCardWebViewActivity.this, "isHasShareCard", true);
                }
            }
        }

        @Override
        public void onError(SHARE_MEDIA share_media, Throwable throwable) {
            hideTranLoadingDialog();
        }

        @Override
        public void onCancel(SHARE_MEDIA share_media) {
            hideTranLoadingDialog();
        }
    };
    /**
     * Created only in the reservation branch of handleAuthCreate, so it stays null until then and
     * the callbacks test it before use.
     */
    private ReservationDialog reservationDialog;
    /**
     * Taken from chooseModeData.base_info.code; stays null when any link of that chain is missing
     * or the code is empty, and the start-create click then returns without doing anything.
     */
    private String templateCode;
    private String authCreate;

    /**
     * Launches this page for a result with request code 9, the same code onActivityResult checks,
     * and slides it in from the right. authCreate is not put on the intent here.
     */
    public static void start(Activity activity, String webSite, String webSiteTitle, String rightTitle, ChooseModeBeanDataList chooseModeData, int pageIndex) {
        Intent intent = new Intent(activity, WeddingCardWebViewActivity.class);
        intent.putExtra(WEB_SITE_KEY2, webSite);
        intent.putExtra(WEBSITE_TITLE_KEY2, webSiteTitle);
        intent.putExtra(WEBSITE_RIGHT_TITLE_KEY, rightTitle);
        intent.putExtra(MODE_BEAN_KEY, chooseModeData);
        intent.putExtra(PAGES_KEY, pageIndex);
        activity.startActivityForResult(intent, 9);
        activity.overridePendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_to_left);
    }

    @Override
    public void initView() {
        super.initView();
        // Registered here and removed in onDestroy, so a stop_music broadcast can close the page
        // for as long as it lives.
        registerCardReceiver();
    }

    @Override
    public void initData() {
        super.initData();
        String rightTitle = getIntent().getStringExtra(WEBSITE_RIGHT_TITLE_KEY);
        // 获取模板信息
        chooseModeData = (ChooseModeBeanDataList) getIntent().getSerializableExtra(MODE_BEAN_KEY);
        if (chooseModeData != null && chooseModeData.base_info != null && !TextUtils.isEmpty(chooseModeData.base_info.code)) {
            templateCode = chooseModeData.base_info.code;
        }
        //获取当前页码
        pageIndex = getIntent().getIntExtra(PAGES_KEY, -1);
        // 是否创建填写个人信息
        authCreate = getIntent().getStringExtra(AUTH_CREATE_KEY);

        // An empty right title, or one matching none of the three cases, leaves the button
        // untouched here.
        if (!TextUtils.isEmpty(rightTitle)) {
            switch (rightTitle) {
                // 发送下一步 开始创建
                case START_CREATE_TITLE:// 开始创建
                    mTopBarRightTitle.setText(rightTitle);
                    mTopBarRightTitle.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Clicks within 800 ms of the previous one are dropped. The button is
                            // then disabled and a progress dialog shown before the delayed check,
                            // so further clicks do nothing until a reply re-enables it.
                            if (!ClickFilter.isFastClickWithin(800)) {
                                if (TextUtils.isEmpty(templateCode)) {
                                    return;
                                }
                                if (NetworkUtil.isNetworkAvailable(WeddingCardWebViewActivity.this)) {
                                    mTopBarRightTitle.setEnabled(false);
                                    showProgressDialog(getString(R.string.card_make_progress));
                                    // The create check runs 800 ms after the click, posted on a
                                    // Handler bound to the current thread's looper.
                                    new Handler().postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            requestCanCreateCard(templateCode);
                                        }
                                    }, 800);
                                } else {
                                    ToastUtil.show(WeddingCardWebViewActivity.this, PelteBexApplication.getInstance().getString(R.string.no_network_please_check));
                                }
                            }
                        }
                    });
                    break;
                case SEND_TITLE:
                    mTopBarRightTitle.setText(rightTitle);
                    mTopBarRightTitle.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // 防止重复点击
                            if (!ClickFilter.isFastClickWithin(800)) {
                                if (NetworkUtil.isNetworkAvailable(WeddingCardWebViewActivity.this)) {
                                    // 模板的数据存在 且 请帖的id存在
                                    if (chooseModeData == null || chooseModeData.user_info == null || TextUtils.isEmpty(chooseModeData.user_info.invitation_id)) {
                                        return;
                                    }
                                    requestCardShare(chooseModeData.user_info.invitation_id);
                                } else {
                                    ToastUtil.show(WeddingCardWebViewActivity.this, PelteBexApplication.getInstance().getString(R.string.no_network_please_check));
                                }
                            }
                        }
                    });
                    break;
                case SKIP_CREATE_TITLE:// 不创建
                    // The skip case clears both text and listener, leaving an empty button that
                    // does nothing.
                    mTopBarRightTitle.setText("");
                    mTopBarRightTitle.setOnClickListener(null);
                    break;
            }
        }
    }

    // 通知H5切换音乐
    private void pauseMusic() {
        // Calls the page's switchMusic handler with "0" and ignores the reply; used when sharing
        // starts and before leaving for the create or edit screens.
        webView.callHandler("switchMusic", "0", new CallBackFunction() {
            @Override
            public void onCallBack(String jsonresult) {

            }
        });
    }

    /**
     * Chooses the next step from authCreate, normally the value just returned by the create check:
     * "1" opens the create or edit screen, "2" shows a toast, and any other non-empty value shows
     * the reservation dialog. An empty value does nothing.
     */
    private void handleAuthCreate() {
        if (TextUtils.isEmpty(authCreate)) {
        } else {
            // 第一步 第二步
            if ("1".equals(authCreate)) {
                // Cached user info decides the screen: with none saved under card_info the user
                // starts at page 0 of the template in CreateCardInfoActivity, otherwise
                // EditCardDetailActivity opens at pageIndex.
                NeedSubmitCardUserInfo userInfo = CardPreferences.getInstance().get(this, "card_info", NeedSubmitCardUserInfo.class);

                pauseMusic();
                if (userInfo == null) {
                    CreateCardInfoActivity.start(this, chooseModeData, chooseModeData.pages.get(0), true, false, false);
                } else {
                    EditCardDetailActivity.start(this, 0, chooseModeData, chooseModeData.pages.get(pageIndex), "0", true, false);
                }

            } else if ("2".equals(authCreate)) {// 弹出框提示
                ToastUtil.show(this, "您已经创建超过两套");
            } else {
                //显示预约创建
                reservationDialog = new ReservationDialog(WeddingCardWebViewActivity.this, new ReservationDialog.ReservationDialogListener() {
                    @Override
                    public void onSubmit(String et_id_number, String et_phone_number, String et_phone_number_code, String et_name) {
                        submitAppointment(et_phone_number, et_name, et_phone_number_code);
                    }

                    @Override
                    public void onRequestVerCode(String phone_number) {
                        requestVerCode(phone_number);
                    }
                });

                reservationDialog.showDialog(310, true, true, R.style.dialog_slide_in_from_bottom, true, Gravity.CENTER, true);
            }
        }
    }

    /********************************************************************** 网络请求 */

    /**
     * 请帖分享
     *
     * @param id 请帖id
     */
    private void requestCardShare(String id) {
        // Disabled until a reply arrives; onRequestSuccess for this tag or onRequestFailed enables
        // it again.
        mTopBarRightTitle.setEnabled(false);
        // The invitation id and the word share are added as URL parts rather than as parameters,
        // on top of ApiConstants.INVITATION.
        HLRequestParamsEntity entity = new HLRequestParamsEntity().addUrlPart("invitation_id", id).addUrlPart("share").build();
        HttpRequestClient.getInstance(this).requestDefault(2001, 4001, CARD_SHARE_REQUEST_TAG, entity, ApiConstants.INVITATION, ShareCardBean.class, this);
    }

    /**
     * 是否可以创建
     */
    private void requestCanCreateCard(String code) {
        // The template code goes as tpl_code; the reply is parsed into CheckCreateBean and handled
        // under CAN_CREATE_REQUEST_TAG.
        HLRequestParamsEntity entity = new HLRequestParamsEntity().add("tpl_code", code).build();
        HttpRequestClient.getInstance(this).requestDefault(2001, 4001, CAN_CREATE_REQUEST_TAG, entity, ApiConstants.CHECK_CREATE, CheckCreateBean.class, this);
    }

    @Override
    public void onRequestSuccess(String tag, int requestCode, String httpCode, BaseHaloBean data) {
        // The base class sees every reply first; the branches below only add the work for this
        // page's own tags.
        super.onRequestSuccess(tag, requestCode, httpCode, data);
        if (CARD_SHARE_REQUEST_TAG.equals(tag)) {
            mTopBarRightTitle.setEnabled(true);
            // 请帖分享
            if ("1".equals(data.iRet)) {
                // 请帖分享数据

                ShareCardBean cardShareData = (ShareCardBean) data;
                if (cardShareData.data == null) {
                    return;
                }
                // Each share field replaces the inherited value only when the server sent it
                // non-empty, so a missing field keeps whatever was there before; the dialog opens
                // only if all four end up non-empty.
                if (!TextUtils.isEmpty(cardShareData.data.title)) {
                    shareTitle = cardShareData.data.title;
                }
                if (!TextUtils.isEmpty(cardShareData.data.content)) {
                    shareText = cardShareData.data.content;
                }
                if (!TextUtils.isEmpty(cardShareData.data.img)) {
                    shareImageUrl = cardShareData.data.img;
                }

                if (!TextUtils.isEmpty(cardShareData.data.preview_url)) {
                    shareUrl = cardShareData.data.preview_url;
                }
                if (TextUtils.isEmpty(shareTitle) || TextUtils.isEmpty(shareText) || TextUtils.isEmpty(shareImageUrl) || TextUtils.isEmpty(shareUrl)) {
                    return;
                }

                showShareDialog(shareTitle, shareText, shareImageUrl, shareUrl, shareListener, false);

            } else {
                ToastUtil.show(this, data.info);
            }
        } else if (VERCODE_REQUEST_TAG.equals(tag)) {// 获取验证码
            // A failed code request stops the dialog's countdown, which requestVerCode started
            // before sending, so the user can ask again; success leaves it running.
            if (!data.iRet.equals("1")) {
                if (reservationDialog == null) {
                    return;
                }
                reservationDialog.stopCountDown();
            }
        } else if (APPOINTMENT_REQUEST_TAG.equals(tag)) {// 预约请求
            // Hides the dialog shown by submitAppointment; on success AppointmentStatusActivity
            // opens with the reply data and the reservation dialog is closed.
            hideProgressDialog();
            if (data.iRet.equals("1")) {
                AppointmentBean response = (AppointmentBean) data;
                AppointmentStatusActivity.launch(this, response.data);
                if (reservationDialog != null) {
                    reservationDialog.closeDialog();
                }
            } else {
                ToastUtil.show(this, data.info);
            }
        } else if (CAN_CREATE_REQUEST_TAG.equals(tag)) {
            mTopBarRightTitle.setEnabled(true);

            hideProgressDialog();
            // On success the returned auth_create replaces the field and drives handleAuthCreate;
            // a reply with no data leaves the button enabled and does nothing more.
            if (data.iRet.equals("1")) {
                CheckCreateBean bean = (CheckCreateBean) data;
                if (bean == null || bean.data == null) {
                    return;
                }
                authCreate = bean.data.auth_create;
                handleAuthCreate();
            } else {
                ToastUtil.show(this, data.info);
            }
        }
    }

    @Override
    public void onRequestFailed(String tag, int requestCode, String httpCode, BaseHaloBean data) {
        super.onRequestFailed(tag, requestCode, httpCode, data);
        // Any failure re-enables the button, whichever request it belonged to; the share and
        // create paths depend on this to become clickable again.
        mTopBarRightTitle.setEnabled(true);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Result 4102 for request code 9 is passed up to this page's own caller before it
        // finishes, so a chain of pages launched this way closes together.
        if (requestCode == 9 && resultCode == 4102) {

            setResult(4102);
            finish();
        }
    }

    /**
     * Closes the page when a stop_music broadcast arrives; empty or other actions are ignored.
     */
    public class CardBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (TextUtils.isEmpty(action)) {
                return;
            }
            if ("stop_music".equals(action)) {
                finish();
            }
        }
    }

    private void registerCardReceiver() {
        if (cardReceiver == null) {
            cardReceiver = new CardBroadcastReceiver();

            // Only stop_music is registered, matching the single action onReceive acts on.
            List<String> stringArrayList = new ArrayList<>();
            stringArrayList.clear();
            stringArrayList.add("stop_music");
            BroadcastManager.getInstance().registerReceiver(WeddingCardWebViewActivity.this, stringArrayList, cardReceiver);
        }
    }

    /**
     * Unregisters without clearing cardReceiver; it is called only from onDestroy, so it runs once
     * per page.
     */
    private void unregisterCardReceiver() {
        if (cardReceiver != null) {
            BroadcastManager.getInstance().unregisterReceiver(this, cardReceiver);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The receiver is removed and the dialog released after super.onDestroy; release runs only
        // if the reservation dialog was ever created.
        unregisterCardReceiver();
        if (reservationDialog != null) {
            reservationDialog.release();
        }
    }

    /*****************************************************************************
     * 预约相关代码
     */

    private HLRequestParamsEntity buildPhoneParams(String phone_number) {
        // Returns null after a toast when the phone is empty or fails PhoneValidator; otherwise
        // returns the phone with type reserve for the code request.
        HLRequestParamsEntity phoneParams = new HLRequestParamsEntity();
        if (TextUtils.isEmpty(phone_number)) {
            ToastUtil.show(this, "请输入你的手机号");
        } else if (!PhoneValidator.isMobilePhone(phone_number)) {
            ToastUtil.show(this, "请输入正确的手机号");
        } else {
            phoneParams.add("phone", phone_number);
            phoneParams.add("type", "reserve");
            return phoneParams;
        }
        return null;
    }

    /**
     * Checks the name, then its length, then the phone, showing one toast for the first failure
     * and returning null. Example: a name of length 1 fails the length check, while one of length
     * 2 passes to the phone checks.
     */
    private HLRequestParamsEntity buildReservationParams(String phone_number, String name, String code) {
        HLRequestParamsEntity params = new HLRequestParamsEntity();
        if (TextUtils.isEmpty(name)) {
            ToastUtil.show(this, "请输入您的称呼");
        } else {
            Log.d("et_name", name.length() + "");
            if (name.length() < 2) {
                ToastUtil.show(this, "称呼长度要求2～32个字符");
            } else {
                if (TextUtils.isEmpty(phone_number)) {
                    ToastUtil.show(this, "请输入您的手机号");
                } else if (!PhoneValidator.isMobilePhone(phone_number)) {
                    ToastUtil.show(this, "请输入正确的手机号");
                } else {
                    params.add("name", name);
                    params.add("phone", phone_number);
                    // An empty verification code is sent as "-1" rather than left out.
                    if (!TextUtils.isEmpty(code)) {
                        params.add("code", code);
                    } else {
                        params.add("code", "-1");
                    }
                    // shop_id and the address are optional; lat and lng are sent only as a pair,
                    // and address only together with them.
                    String shop_id = AddressPrefs.getAddressValue("shop_id");
                    if (!TextUtils.isEmpty(shop_id)) {
                        params.add("shop_id", shop_id);
                    }
                    String latitude = AddressPrefs.getAddressValue("latitude");
                    String longitude = AddressPrefs.getAddressValue("longitude");

                    if (!TextUtils.isEmpty(latitude) && !TextUtils.isEmpty(longitude)) {
                        params.add("lat", latitude);
                        params.add("lng", longitude);
                        String address = AddressPrefs.getAddressValue("address");
                        if (!TextUtils.isEmpty(address)) {
                            params.add("address", address);
                        }
                    }
                    params.add("type", "invitations");
                    // The record title comes from the template's base_info.
                    params.add("record_title", chooseModeData.base_info.title);

                    return params.build();
                }
            }
        }

        return null;
    }

    /**
     * 请求验证码
     *
     * @param phone_number 手机号
     */
    private void requestVerCode(String phone_number) {
        // The countdown starts only after the phone passes validation and before the request is
        // sent; a non-success reply stops it in onRequestSuccess.
        HLRequestParamsEntity params = buildPhoneParams(phone_number);
        if (params != null) {
            reservationDialog.startCountDown();
            HttpRequestClient.getInstance(this).requestDefault(2001, 4002, VERCODE_REQUEST_TAG, params, ApiConstants.getBaseUrl(0) + "/v1/phone/code", VerCodeBean.class, this);
        }
    }


    /**
     * 提交预约请求
     *
     * @param phone_number 手机号
     * @param name         称呼
     */
    private void submitAppointment(final String phone_number, String name, final String code) {
        // Validation failures have already shown a toast, so a null result simply returns without
        // a progress dialog.
        final HLRequestParamsEntity params = buildReservationParams(phone_number, name, code);
        if (params == null) {
            return;
        }
        showProgressDialog();
        //如果经纬度为空 则暂停3s
        String latitude = AddressPrefs.getAddressValue("latitude");
        String longitude = AddressPrefs.getAddressValue("longitude");
        // When either coordinate is missing, the reservation request is sent 3000 ms later with
        // the params already built, which carry no coordinates even if they appear during the
        // wait; otherwise it is sent at once.
        if (TextUtils.isEmpty(latitude) || TextUtils.isEmpty(longitude)) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    HttpRequestClient.getInstance(WeddingCardWebViewActivity.this).requestDefault(2002, 4002, APPOINTMENT_REQUEST_TAG, params, ApiConstants.getBaseUrl(0) + "/v1/reserve", AppointmentBean.class, WeddingCardWebViewActivity.this);
                }
            }, 3000);
        } else {
            HttpRequestClient.getInstance(this).requestDefault(2002, 4002, APPOINTMENT_REQUEST_TAG, params, ApiConstants.getBaseUrl(0) + "/v1/reserve", AppointmentBean.class, this);
        }
    }

}
