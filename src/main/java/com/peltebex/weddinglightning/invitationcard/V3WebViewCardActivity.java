/*
 * Shows an invitation card template in a bridge web view and gives the top-bar right title one of
 * several actions, chosen by the title text passed in the launch intent. With the create title, a
 * click checks the server after a short delay, and the returned state leads to creating the card
 * and opening the editor, a limit toast, or a popup that collects a name and phone (plus an SMS
 * code when the phone differs from the cached one) and uploads them. With the send title, a click
 * fetches share data and opens the share dialog, whose listener stops the page music. Every server
 * reply comes back through onRequestSuccess or onRequestFailed, and the request tag string picks
 * the handling. A broadcast receiver is registered in initView and unregistered in onDestroy, and
 * onResume and onPause open and close a statistics timing around the visible period.
 */
package com.peltebex.weddinglightning.invitationcard;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.CountDownTimer;
import android.os.Handler;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.github.lzyzsd.jsbridge.CallBackFunction;
import com.peltebex.app.listener.OnSingleClickListener;
import library.util.ToastUtil;
import com.peltebex.weddinglightning.PelteBexApplication;
import com.peltebex.weddinglightning.R;
import com.peltebex.weddinglightning.invitationcard.bean.BaseCardBean;
import com.peltebex.weddinglightning.invitationcard.bean.CheckCreateBean;
import com.peltebex.weddinglightning.invitationcard.bean.CreateCardBean;
import com.peltebex.weddinglightning.invitationcard.bean.MyCardBeanDataList;
import com.peltebex.weddinglightning.invitationcard.bean.ReserveInfoBean;
import com.peltebex.weddinglightning.invitationcard.bean.ShareCardBean;
import com.peltebex.weddinglightning.baserooter.login.bean.VerCodeBean;
import com.peltebex.weddinglightning.baserooter.manager.ApiConstants;
import com.peltebex.weddinglightning.manager.BroadcastManager;
import com.peltebex.weddinglightning.baserooter.manager.CommonParams;
import com.peltebex.weddinglightning.baserooter.manager.UserInfoCache;
import com.peltebex.weddinglightning.baserooter.manager.stat.CaseStat;
import com.peltebex.weddinglightning.baserooter.manager.stat.PageStat;
import com.peltebex.weddinglightning.baserooter.manager.module.ActionRecordRequest;
import com.peltebex.weddinglightning.baserooter.bean.DataEventParams;
import library.util.PhoneDialogUtils;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.ArrayList;
import java.util.List;

import library.base.bean.BaseHaloBean;
import library.http.HLRequestParamsEntity;
import library.http.HttpRequestClient;
import com.peltebex.app.util.ViewUtil;
import library.util.validate.PhoneValidator;
import library.util.PreferenceUtil;
import library.util.ToastUtil;
import library.common.net.NetworkUtil;

public class V3WebViewCardActivity extends HaloBaseBridgeWebViewActivity {

    /**
     * Intent key for the serialized card bean; initData reads it whenever a right title is
     * present, and only launchWithBean writes it.
     */
    private static final String CURRENT_MODE_BEAN = "current_mode_bean";
    /**
     * Intent keys that both launch methods write.
     */
    public static final String WEB_SITE = "web_site";
    public static final String WEBSITE_TITLE = "website_title";
    public static final String WEBSITE_RIGHT_TITLE = "website_right_title";
    /**
     * Title handed to the editor activity when a created card is opened.
     */
    public static final String EDIT_ACTIVITY_TITLE = "无操作";
    /**
     * The three right-title values initData switches on; any other non-empty title is shown but
     * gets no click listener.
     */
    public static final String ALT_RIGHT_TITLE = "发送";
    public static final String CREATE_ACTION_TITLE = "开始创建";
    public static final String SKIP_ACTION_TITLE = "不创建";
    /**
     * Intent key for a bare card id; only launchWithId writes it, and only the send branch of
     * initData reads it.
     */
    private static final String CURRENT_MODE_BEAN_ID = "current_mode_bean_id";
    /**
     * Request tags; onRequestSuccess and onRequestFailed compare the incoming tag against these to
     * decide what a reply means.
     */
    private static final String REQUEST_UPLOAD_RESERVE_INFO = "UPLOAD_RESERVE_INFO";
    private static final String REQUEST_IS_CAN_CREATE_CARD = "request_is_can_create_card";
    private static final String REQUEST_CREATE_CARD = "request_create_card";
    /**
     * Broadcast action the card receiver listens for; receiving it closes this screen.
     */
    public static final String STOP_MUSIC = "stop_music";
    /**
     * Card passed in by launchWithBean; it stays null after launchWithId, and then the statistics
     * timing in onResume and onPause is skipped.
     */
    private BaseCardBean currentBean;
    /**
     * Card id used by every request; it comes from the bean on the create path and from the id
     * extra on the send path.
     */
    private String currentId;
    /**
     * The ret value from the last can-create reply, read by initWebView.
     */
    private String createState;
    /**
     * Reservation popup; it is dismissed only after a successful upload reply.
     */
    private PopupWindow popupWindow;
    /**
     * Null until registerReceiver runs, which lets that method register at most once.
     */
    private CardBroadcastReceiver receiver;

    /**
     * Starts this screen for a result with request code 9, the code onActivityResult checks, then
     * applies the slide transition, which must follow startActivityForResult.
     */
    public static void launchWithBean(Activity mActivity, String website, String websiteTitle, String websiteRightTitle, BaseCardBean cardBean) {
        Intent intent = new Intent(mActivity, V3WebViewCardActivity.class);
        intent.putExtra(WEB_SITE, website);
        intent.putExtra(WEBSITE_TITLE, websiteTitle);
        intent.putExtra(WEBSITE_RIGHT_TITLE, websiteRightTitle);
        intent.putExtra(CURRENT_MODE_BEAN, cardBean);
        mActivity.startActivityForResult(intent, 9);
        mActivity.overridePendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_to_left);
    }

    /**
     * Same as launchWithBean but passes only an id, so currentBean stays null and the send branch
     * takes the id from the extra.
     */
    public static void launchWithId(Activity mActivity, String website, String websiteTitle, String websiteRightTitle, String id) {
        Intent intent = new Intent(mActivity, V3WebViewCardActivity.class);
        intent.putExtra(WEB_SITE, website);
        intent.putExtra(WEBSITE_TITLE, websiteTitle);
        intent.putExtra(WEBSITE_RIGHT_TITLE, websiteRightTitle);
        intent.putExtra(CURRENT_MODE_BEAN_ID, id);
        mActivity.startActivityForResult(intent, 9);
        mActivity.overridePendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_to_left);
    }

    /**
     * Passed to showShareDialog; it keeps the loading dialog up while a share runs.
     */
    private UMShareListener shareListener = new UMShareListener() {
        @Override
        public void onStart(SHARE_MEDIA share_media) {
            // The web page's music is stopped through the JS bridge before the share target takes
            // over.
            isSharing = true;
            stopMusic();
            showTranLoadingDialog();
        }

        @Override
        public void onResult(SHARE_MEDIA share_media) {
            hideTranLoadingDialog();
            // Only a completed share to the WEIXIN_CIRCLE target has the extra effect; other
            // targets just hide the loading dialog.
            if (share_media == SHARE_MEDIA.WEIXIN_CIRCLE) {

                // The preference flag is set right after the broadcast, so the broadcast goes out
                // once; later results skip it while the flag stays true.
                if (!PreferenceUtil.getInstance().getBooleanOrFalse(V3WebViewCardActivity.this, "isHasShareCard")) {
                    BroadcastManager.getInstance().sendBroadcast(PelteBexApplication.getInstance(),
                            "comment_halo_merchant_app", "com.peltebex.halomerchant.receiver.CheckCommentBroadcastReceiver");
                    //标识微信分享过请帖
                    PreferenceUtil.getInstance().putBoolean(V3WebViewCardActivity.this, "isHasShareCard", true);
                }
            }
        }

        // Error and cancel only hide the loading dialog and leave the one-time flag untouched.
        @Override
        public void onError(SHARE_MEDIA share_media, Throwable throwable) {
            hideTranLoadingDialog();
        }

        @Override
        public void onCancel(SHARE_MEDIA share_media) {
            hideTranLoadingDialog();
        }
    };

    @Override
    public void initView() {
        super.initView();
        // Registered here and removed in onDestroy, so the stop action can close the screen for
        // its whole life.
        registerReceiver();
        PageStat.trackPageView(this, PageStat.invitationCardPage);
    }

    @Override
    public void initData() {
        super.initData();
        // With an empty right title nothing below runs: no bean, no id, no listener.
        String actionTitle = getIntent().getStringExtra(WEBSITE_RIGHT_TITLE);
        if (!TextUtils.isEmpty(actionTitle)) {
            mTopBarRightTitle.setText(actionTitle);
            // The bean is read on every path; after launchWithId it is null, and currentId then
            // only gets a value in the send branch.
            currentBean = (BaseCardBean) getIntent().getSerializableExtra(CURRENT_MODE_BEAN);
            if (currentBean != null) {
                currentId = currentBean.id;
            }
            switch (actionTitle) {
                case CREATE_ACTION_TITLE:
                    mTopBarRightTitle.setOnClickListener(new OnSingleClickListener() {
                        @Override
                        public void onSingleClick(View v) {
                            if (!TextUtils.isEmpty(currentId)) {
                                if (NetworkUtil.isNetworkAvailable(V3WebViewCardActivity.this)) {
                                    // The button is disabled so repeated taps cannot start several
                                    // checks; the check reply and onRequestFailed enable it again.
                                    mTopBarRightTitle.setEnabled(false);
                                    showProgressDialog(getString(R.string.card_make_progress));
                                    // The check is sent 800 ms after the progress dialog appears;
                                    // the dialog is hidden when the check reply arrives.
                                    new Handler().postDelayed(
                                            new Runnable() {
                                                public void run() {
                                                    checkCanCreate(currentId);
                                                }
                                            }, 800);
                                } else {
                                    ToastUtil.show(V3WebViewCardActivity.this, PelteBexApplication.getInstance().getString(R.string.no_network_please_check));
                                }
                            } else {
                                ToastUtil.show(V3WebViewCardActivity.this, "请柬id为空");
                            }

                            // The start event is recorded on every click, including those that
                            // only showed the empty-id or no-network toast.
                            CommonParams.putCommonParams(getContext(), "inviation_start", new DataEventParams().putParams("invitation_id", currentId).putParams("inviation_title", currentBean.title));

                        }
                    });
                    break;
                case ALT_RIGHT_TITLE:
                    // The id extra replaces any bean-derived id, so currentId is null here when
                    // launched without it.
                    currentId = getIntent().getStringExtra(CURRENT_MODE_BEAN_ID);
                    mTopBarRightTitle.setOnClickListener(new OnSingleClickListener() {
                        @Override
                        public void onSingleClick(View v) {
                            if (NetworkUtil.isNetworkAvailable(V3WebViewCardActivity.this)) {
                                // An empty id is ignored silently here, unlike the create branch,
                                // which shows a toast.
                                if (!TextUtils.isEmpty(currentId)) {
                                    requestShare(currentId);
                                }
                            } else {
                                ToastUtil.show(V3WebViewCardActivity.this, PelteBexApplication.getInstance().getString(R.string.no_network_please_check));
                            }
                        }
                    });
                    break;
                case SKIP_ACTION_TITLE:
                    // The skip title removes both the text and the listener, so the right title
                    // does nothing.
                    mTopBarRightTitle.setText("");
                    mTopBarRightTitle.setOnClickListener(null);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Runs after a successful can-create reply; a null or empty state does nothing.
     */
    private void initWebView() {
        // "1": the card may be created, "2": the limit is reached, otherwise contact details are asked for
        if (!TextUtils.isEmpty(createState)) {
            if ("1".equals(createState)) {
                createCard(currentId);
            } else if ("2".equals(createState)) {
                ToastUtil.show(this, "您已经创建超过两套");
            } else {
                showPhoneBindPopup();
            }
        }
    }

    /**
     * Kept as a field so the countdown timer and sendVerifyCode can update the popup's send-code
     * button.
     */
    private TextView sendCodeTextView;

    /**
     * Inflates a new popup on each call and wires its fields; the phone field and send-code button
     * go into fields that other methods share.
     */
    private void showPhoneBindPopup() {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.pop_menu_share, null, false);
        final EditText nameEdit = (EditText) view.findViewById(R.id.et_name);
        phoneEditText = (EditText) view.findViewById(R.id.et_phone);
        final LinearLayout codeLayout = (LinearLayout) view.findViewById(R.id.ll_code);
        final EditText codeEdit = (EditText) view.findViewById(R.id.et_code);
        sendCodeTextView = (TextView) view.findViewById(R.id.tv_send_code);
        TextView confirmView = (TextView) view.findViewById(R.id.tv_confirm);

        // The earlier timer is cancelled so two countdowns never write to the same button.
        if (codeCountDownTimer != null) codeCountDownTimer.cancel();
        // A 60 s countdown ticking about once a second; for example 45300 ms left gives 45300 /
        // 1000 = 45, shown as "45s".
        codeCountDownTimer = new CountDownTimer(60000, 1000) {

            @Override
            public void onTick(long millisUntilFinished) {

                if (sendCodeTextView != null) {
                    sendCodeTextView.setText(millisUntilFinished / 1000 + "s");
                }
            }

            @Override
            public void onFinish() {
                // Restores the button and unlocks the phone field. onRequestSuccess also calls
                // this directly when the code request fails, and the cancel below then stops the
                // still-running countdown.
                if (sendCodeTextView != null && phoneEditText != null) {
                    sendCodeTextView.setTextColor(ContextCompat.getColor(V3WebViewCardActivity.this, R.color.a666666));
                    sendCodeTextView.setText("重新获取");
                    sendCodeTextView.setGravity(Gravity.RIGHT);
                    sendCodeTextView.setClickable(true);
                    phoneEditText.setEnabled(true);
                    codeCountDownTimer.cancel();
                }
            }
        };

        // The cached phone is filled in before the watcher is attached, so this prefill does not
        // change the code row's visibility.
        phoneEditText.setText(UserInfoCache.getUserInfo(getContext()).phone);
        phoneEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Visibility only changes at exactly 11 characters; deleting a digit from a new
                // number leaves the code row as it was.
                if (s.length() == 11) {
                    String phone = s.toString().trim();
                    if (!UserInfoCache.getUserInfo(getContext()).phone.equals(phone)) {
                        codeLayout.setVisibility(View.VISIBLE);
                    } else {
                        codeLayout.setVisibility(View.GONE);
                    }
                }
            }
        });

        sendCodeTextView.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                sendVerifyCode();
            }
        });
        // Checks run in order: name, then phone present, then phone format, then, only for a
        // changed phone, a code that is numeric and at most 6 characters ("123456" passes,
        // "1234567" fails).
        confirmView.setOnClickListener(new OnSingleClickListener() {

            @Override
            public void onSingleClick(View v) {

                String name = nameEdit.getText().toString().trim();
                if (TextUtils.isEmpty(name)) {
                    ToastUtil.show(getContext(), "请输入您的姓名");
                } else {
                    String phone = phoneEditText.getText().toString().trim();
                    if (TextUtils.isEmpty(phone)) {
                        ToastUtil.show(getContext(), "您还未输入手机号哦");
                    } else if (!PhoneValidator.isMobilePhone(phone)) {
                        ToastUtil.show(getContext(), "请输入正确的手机号");

                    } else {
                        // Decided again from the cached phone rather than from the code row's
                        // visibility, so a changed phone always requires a code here.
                        boolean isChangePhone = !phone.equals(UserInfoCache.getUserInfo(getContext()).phone);
                        if (isChangePhone) {
                            String code = codeEdit.getText().toString().trim();
                            if (TextUtils.isEmpty(code)) {
                                ToastUtil.show(getContext(), "请输入验证码");
                                return;
                            }
                            if (!PhoneDialogUtils.isNumeric(code) || code.length() > 6) {
                                ToastUtil.show(getContext(), "请您输入正确的验证码");
                                return;
                            }
                        }
                        // The card id and "reserve" become URL path parts; name and phone are sent
                        // as parameters.
                        HLRequestParamsEntity entity = new HLRequestParamsEntity()
                                .addUrlPart("id", currentId)
                                .addUrlPart("reserve")
                                .add("name", name)
                                .add("phone", phone)
                                .build();
                        // The code is only sent when the phone differs from the cached one.
                        if (isChangePhone)
                            entity.add("code", codeEdit.getText().toString().trim());
                        ViewUtil.hideKeyboard(nameEdit);
                        // The reply is handled under REQUEST_UPLOAD_RESERVE_INFO, which dismisses
                        // the popup on success.
                        HttpRequestClient.getInstance(getActivity()).requestWithSourceAndRetry(2002, 4001, 3002
                                , 5002, REQUEST_UPLOAD_RESERVE_INFO, entity
                                , ApiConstants.RESERVE_INFO, ReserveInfoBean.class
                                , V3WebViewCardActivity.this);

                        // Reported on every submit that passes validation, before the server
                        // answers.
                        ActionRecordRequest.reportAction("reserve_invite", currentId);

                    }
                }
            }
        });
        // A full-screen, focusable popup with a transparent background; adjust-resize keeps the
        // fields above the keyboard, and with clipping off it may draw past the screen edges.
        popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(0));
        popupWindow.setAnimationStyle(R.style.popwin_anim_style);
        popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        popupWindow.setClippingEnabled(false);
        popupWindow.showAtLocation(mDecorView, Gravity.NO_GRAVITY, 0, 0);
    }

    /**
     * Does nothing when buildPhoneParams returns null (it has already shown a toast); the null
     * checks also skip the request if the popup was never built.
     */
    private void sendVerifyCode() {
        HLRequestParamsEntity entity = buildPhoneParams();
        if (entity != null) {
            if (sendCodeTextView != null && phoneEditText != null) {
                sendCodeTextView.setTextColor(ContextCompat.getColor(this, R.color.app_theme_main_color));
                sendCodeTextView.setGravity(Gravity.CENTER);
                sendCodeTextView.setClickable(false);
                sendCodeTextView.setText("60s");
                // The phone field is locked while the countdown runs, so the code is requested for
                // the number that stays in the field.
                phoneEditText.setEnabled(false);

                // The timer was created in showPhoneBindPopup, the same call that set
                // sendCodeTextView, so it exists whenever the check above passes.
                codeCountDownTimer.start();

                HttpRequestClient.getInstance(this).requestDefault(2002, 4002, "request_vercode"
                        , entity, ApiConstants.VER_CODE, VerCodeBean.class
                        , this);
            }
        }
    }

    private CountDownTimer codeCountDownTimer;
    private EditText phoneEditText;

    /**
     * Returns null with no toast when the popup has not been built, and null with a toast for an
     * empty or malformed phone; otherwise it returns built params for a code of type "reserve".
     */
    private HLRequestParamsEntity buildPhoneParams() {
        HLRequestParamsEntity entity = new HLRequestParamsEntity();
        if (phoneEditText != null) {
            String phone = phoneEditText.getText().toString().trim();
            if (TextUtils.isEmpty(phone)) {
                ToastUtil.show(this, "请输入您的手机号");
                return null;
            } else if (!PhoneValidator.isMobilePhone(phone)) {
                ToastUtil.show(this, "请输入正确的手机号");
                return null;
            } else {
                entity.add("phone", phone);
                entity.add("type", "reserve");
                return entity.build();
            }
        } else {
            return null;
        }
    }

    /**
     * The reply's data.ret becomes createState, and initWebView then acts on it.
     */
    private void checkCanCreate(String id) {
        HLRequestParamsEntity entity = new HLRequestParamsEntity()
                .add("invite_id", id)
                .build();

        HttpRequestClient.getInstance(this).requestDefault(2001, 4001, REQUEST_IS_CAN_CREATE_CARD
                , entity, ApiConstants.CHECK_CREATE_CARD, CheckCreateBean.class
                , this);
    }


    /**
     * The id is sent both as a parameter and as a URL path part.
     */
    private void createCard(String invite_id) {
        HLRequestParamsEntity requestParamsEntity = new HLRequestParamsEntity()
                .add("id", invite_id)
                .addUrlPart(invite_id)
                .build();
        HttpRequestClient.getInstance(this).requestDefault(2002, 4001, REQUEST_CREATE_CARD, requestParamsEntity, ApiConstants.INVITE_CARD, CreateCardBean.class
                , this);

    }

    private void requestShare(String invite_id) {
        HLRequestParamsEntity requestParamsEntity = new HLRequestParamsEntity()
                .add("invite_id", invite_id)
                .build();
        // Uses the card endpoint with "/share" appended.
        HttpRequestClient.getInstance(this).requestDefault(2001, 4001, REQUEST_CARD_SHARE, requestParamsEntity, ApiConstants.INVITE_CARD + "/share", ShareCardBean.class
                , this);
    }

    private static final String REQUEST_CARD_SHARE = "request_card_share";

    @Override
    public void onRequestSuccess(String tag, int requestType, String message, BaseHaloBean t) {
        // The superclass handles the reply first; the tag then picks the branch.
        super.onRequestSuccess(tag, requestType, message, t);
        if (REQUEST_CARD_SHARE.equals(tag)) {
            ShareCardBean shareCardBean = (ShareCardBean) t;
            // Each non-empty field overwrites the inherited share value and empty ones keep the
            // earlier value; the dialog opens only when all four values are non-empty, and
            // otherwise nothing is shown.
            if ("1".equals(shareCardBean.iRet)) {
                if (shareCardBean.data != null) {
                    if (!TextUtils.isEmpty(shareCardBean.data.title)) {
                        shareTitle = shareCardBean.data.title;
                    }
                    if (!TextUtils.isEmpty(shareCardBean.data.content)) {
                        shareText = shareCardBean.data.content;
                    }
                    if (!TextUtils.isEmpty(shareCardBean.data.img)) {
                        shareImageUrl = shareCardBean.data.img;
                    }
                    if (!TextUtils.isEmpty(shareCardBean.data.preview_url)) {
                        shareUrl = shareCardBean.data.preview_url;
                    }

                    if (!TextUtils.isEmpty(shareTitle) && !TextUtils.isEmpty(shareText) && !TextUtils.isEmpty(shareImageUrl) && !TextUtils.isEmpty(shareUrl))
                        showShareDialog(shareTitle, shareText, shareImageUrl, shareUrl, shareListener, false);
                }
            } else {
                ToastUtil.show(this, shareCardBean.info);
            }
        } else if (REQUEST_IS_CAN_CREATE_CARD.equals(tag)) {
            // Progress and the button are reset before iRet is read, so a refusal still unlocks
            // the screen.
            hideProgressDialog();
            mTopBarRightTitle.setEnabled(true);
            if (t.iRet.equals("1")) {
                CheckCreateBean createBean = (CheckCreateBean) t;
                if (createBean != null && createBean.data != null) {
                    createState = createBean.data.ret;
                    initWebView();
                }
            } else {
                ToastUtil.show(this, t.info);
            }
        } else if (REQUEST_CREATE_CARD.equals(tag)) {
            // On success without an edit_url only the toast shows and the screen stays open.
            mTopBarRightTitle.setEnabled(true);
            if (t.iRet.equals("1")) {
                ToastUtil.show(this, t.info);
                CreateCardBean createCardBean = (CreateCardBean) t;
                if (createCardBean != null && createCardBean.data != null && !TextUtils.isEmpty(createCardBean.data.edit_url)) {
                    V3EditWebViewCardActivity.launch(this, createCardBean.data.edit_url, EDIT_ACTIVITY_TITLE, createCardBean.data.id, createCardBean.data.music_id);
                    ActionRecordRequest.reportAction("make_invitation", createCardBean.data.id);
                    // Broadcasts the creation and a list refresh, then finishes, so going back
                    // from the editor skips this template page.
                    BroadcastManager.getInstance().sendBroadcast(V3WebViewCardActivity.this, "create_card_success");
                    BroadcastManager.getInstance().sendBroadcast(this, "refresh_card_list_data");
                    finish();
                }

            } else {
                ToastUtil.show(this, t.info);
            }
        } else if (REQUEST_UPLOAD_RESERVE_INFO.equals(tag)) {
            if (t.iRet.equals("1")) {
                ToastUtil.show(this, t.info);
                // The popup stays open on failure so the user can correct the fields.
                if (popupWindow != null)
                    popupWindow.dismiss();
            } else {
                ToastUtil.show(this, t.info);
            }
        } else if("request_vercode".equals(tag)){
            ToastUtil.show(this, t.info);
            // A failed code request ends the countdown at once, so the user can ask again without
            // waiting 60 s.
            if (!t.iRet.equals("1")) codeCountDownTimer.onFinish();
        }
    }

    @Override
    public void onRequestFailed(String tag, int requestType, String message, BaseHaloBean t) {
        // Every failure enables the right title again. Only the share, check and create tags show
        // an error tip, so reservation and code failures are silent and a running countdown keeps
        // going.
        mTopBarRightTitle.setEnabled(true);
        switch (tag) {
            case REQUEST_CARD_SHARE:
            case REQUEST_IS_CAN_CREATE_CARD:
            case REQUEST_CREATE_CARD:
                showErrorTip(requestType, message);
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A 0x1006 result from an activity started with code 9 is passed on to this screen's
        // caller, and this screen finishes.
        if (requestCode == 9) {
            if (resultCode == 0x1006) {
                setResult(0x1006);
                finish();
            }
        }
    }

    private void playMusic() {
        com.common.log.Logger.e("music", "开始音乐");
        // Sends "1" to the page's "switchMusic" bridge handler; the reply is ignored.
        webView.callHandler("switchMusic", "1", new CallBackFunction() {
            @Override
            public void onCallBack(String s) {

            }
        });
    }

    private void stopMusic() {
        com.common.log.Logger.e("music", "停止音乐");
        // Sends "0" to the same "switchMusic" handler; the share listener calls this when a share
        // starts.
        webView.callHandler("switchMusic", "0", new CallBackFunction() {
            @Override
            public void onCallBack(String s) {

            }
        });
    }

    /**
     * On the stop action this receiver finishes the activity; any other or empty action is
     * ignored.
     */
    public class CardBroadcastReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (!TextUtils.isEmpty(action)) {
                if (STOP_MUSIC.equals(action)) {
                    finish();
                }
            }
        }
    }

    private void registerReceiver() {
        // The null check keeps a second call from registering a second receiver; only the stop
        // action is listened for.
        if (receiver == null) {
            receiver = new CardBroadcastReceiver();
            List<String> action = new ArrayList<>();
            action.clear();
            action.add(STOP_MUSIC);
            BroadcastManager.getInstance().registerReceiver(this, action, receiver);
        }
    }

    private void unregisterReceiver() {
        if (null != receiver) {
            // Skipped when registration never ran.
            BroadcastManager.getInstance().unregisterReceiver(this, receiver);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // My-card beans are timed by parent_id and other beans by id; onPause ends the timing with
        // the same keys, so the two must stay in step.
        if (currentBean != null) {
            if (currentBean instanceof MyCardBeanDataList) {
                CaseStat.beginMyInvitationCardTiming(this, ((MyCardBeanDataList) currentBean).parent_id, currentBean.title);
            } else {
                CaseStat.beginInvitationCardTiming(this, currentBean.id, currentBean.title);
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();

        if (currentBean != null) {
            if (currentBean instanceof MyCardBeanDataList) {
                CaseStat.endMyInvitationCardTiming(this, ((MyCardBeanDataList) currentBean).parent_id, currentBean.title);
            } else {
                CaseStat.endInvitationCardTiming(this, currentBean.id, currentBean.title);
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The countdown is cancelled so its ticks stop touching the popup's views after the screen
        // is gone.
        unregisterReceiver();
        if (codeCountDownTimer != null) codeCountDownTimer.cancel();
    }

}
