/*
 * Shows a wedding invitation card preview in a bridged web view and offers edit, share and delete
 * actions for it. start() packs the preview URL, title, template bean, page count and auth flag
 * into the intent, and initData() later restores the bean. Sharing goes from the share button to
 * requestCardShare(), and onRequestSuccess() then fills the share fields and opens the share
 * dialog with shareListener. Deleting goes from onClick() to the confirm dialog, then
 * deleteCardDelayed() and requestDeleteCard(), and onRequestSuccess() then broadcasts the deleted
 * id and closes the screen. A registered receiver also closes the screen on "stop_music" and swaps
 * siteUrl on a refreshed preview URL.
 */
package com.peltebex.weddinglightning.invitationcard;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.github.lzyzsd.jsbridge.CallBackFunction;
import com.gyf.barlibrary.BarHide;
import com.gyf.barlibrary.ImmersionBar;
import com.peltebex.app.listener.OnSingleClickListener;
import library.util.ToastUtil;
import com.peltebex.app.util.ViewUtil;
import com.peltebex.weddinglightning.PelteBexApplication;
import com.peltebex.weddinglightning.R;
import com.peltebex.weddinglightning.invitationcard.bean.ChooseModeBeanDataList;
import com.peltebex.weddinglightning.invitationcard.bean.ShareCardBean;
import com.peltebex.weddinglightning.baserooter.manager.ApiConstants;
import com.peltebex.weddinglightning.manager.BroadcastManager;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.ArrayList;
import java.util.List;

import library.base.bean.BaseHaloBean;
import library.util.ClickFilter;
import library.util.PreferenceUtil;
import library.http.HLRequestParamsEntity;
import library.http.HttpRequestClient;

@Deprecated
public class NewWeddingCardWebViewActivity extends HaloBaseBridgeWebViewActivity {

    /**
     * Tags that onRequestSuccess and onRequestFailed switch on to tell the share reply from the
     * delete reply, so the two values must stay distinct.
     */
    private static final String REQUEST_CARD_SHARE = "request_card_share";
    private static final String REQUEST_DELETE_WEDDING_CARD = "request_delete_wedding_card";
    // 当前模板的bean
    private static final String CURRENT_MODE_BEAN = "current_mode_bean";
    // 当前总页数
    private static final String CURRENT_PAGES = "current_pages";
    // 当前模版是否授权编辑
    public static final String CURRENT_AUTH_CREATE = "current_auth_create";
    // 点击的菜单名
    public static final String SEND_LABEL = "发送";
    public static final String NO_OPERATION_LABEL = "无操作";
    // bridge_url
    public static final String WEB_SITE = "web_site";
    /**
     * Extra key under which start() stores the page title, paired with WEB_SITE for the URL.
     */
    public static final String WEBSITE_TITLE = "website_title";
    /**
     * Kept as a field so the request callbacks can turn the button back on after it was disabled
     * for a pending share.
     */
    private ImageView shareButton;
    /**
     * Created lazily on registration; a non-null value is what stops registerCardReceiver from
     * registering twice.
     */
    private CardBroadcastReceiver cardReceiver;
    // 将要删除的邀请卡id 删除中临时保存不释放
    private String pendingDeleteId;
    /**
     * Restored from the intent in initData; its user_info.invitation_id is the id that both share
     * and delete send to the server.
     */
    private ChooseModeBeanDataList currentModeBean;

    /**
     * Request code 9 is the one onActivityResult tests, so a 4102 result can pass back up a chain
     * of these screens.
     */
    public static void start(Activity activity, String siteUrl, String siteTitle, ChooseModeBeanDataList currentModeBean, int cPages, String cAuthCreate) {
        Intent intent = new Intent(activity, NewWeddingCardWebViewActivity.class);
        intent.putExtra(WEB_SITE, siteUrl);
        intent.putExtra(WEBSITE_TITLE, siteTitle);
        intent.putExtra(CURRENT_MODE_BEAN, currentModeBean);
        intent.putExtra(CURRENT_PAGES, cPages);
        intent.putExtra(CURRENT_AUTH_CREATE, cAuthCreate);
        activity.startActivityForResult(intent, 9);
        // The transition is set right after startActivityForResult, which is when Android applies
        // it to the launch.
        activity.overridePendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_to_left);
    }

    @Override
    public void setView(Bundle savedInstanceState) {
        // The layout must contain mBtnEdit, mImageShare and mBtnDelete, which initView looks up.
        setContentView(R.layout.activity_new_wedding_card_webview);
    }

    @Override
    public void initView() {
        super.initView();
        // Registered during view setup, before any button can be tapped, and undone in onDestroy.
        registerCardReceiver();
        findViewById(R.id.mBtnEdit).setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                NewEditWeddingCardActivity.start(NewWeddingCardWebViewActivity.this, currentModeBean, 0);
                // The preview finishes after launching the editor with the current bean and 0, so
                // it is not left behind the editor.
                finish();
            }
        });
        shareButton = (ImageView) ViewUtil.findView(mDecorView, R.id.mImageShare);
        shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps within 800 ms are ignored. Once a share request is sent, the button stays disabled until the share
                // request reports back in onRequestSuccess or onRequestFailed, which re-enable it.
                if (!ClickFilter.isFastClickWithin(800)) {
                    // Offline taps only show a toast; no request is sent and the button stays
                    // enabled.
                    if (library.common.net.NetworkUtil.isNetworkAvailable(NewWeddingCardWebViewActivity.this)) {
                        // A missing bean, user_info or empty invitation_id makes the tap do
                        // nothing, with no message.
                        if (currentModeBean != null) {
                            if (currentModeBean.user_info != null) {
                                if (!TextUtils.isEmpty(currentModeBean.user_info.invitation_id)) {
                                    com.common.log.Logger.e("invitation_id", currentModeBean.user_info.invitation_id + "");
                                    // Disabled before the request goes out, so a second share
                                    // cannot start while the reply is pending.
                                    shareButton.setEnabled(false);
                                    requestCardShare(currentModeBean.user_info.invitation_id);
                                }
                            }
                        }
                    } else {
                        ToastUtil.show(NewWeddingCardWebViewActivity.this, PelteBexApplication.getInstance().getResources().getString(R.string.no_network_please_check));
                    }
                }
            }
        });

        // The delete button goes to this activity's own onClick, which picks the action by view
        // id.
        findViewById(R.id.mBtnDelete).setOnClickListener(this);// 删除按钮
    }

    @Override
    public void setStatusBar() {
        super.setStatusBar();
        // Lays the top bar out below the status bar once the base status bar setup has run.
        ImmersionBar.setTitleBar(this, mTopBarBack);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so the bars are hidden again whenever this screen comes back to
        // the front.
        mImmersionBar.hideBar(BarHide.FLAG_HIDE_BAR).init();
    }

    @Override
    public void initData() {
        super.initData();
        // The bean is null when the extra is absent; the share path checks for this before reading
        // it.
        currentModeBean = (ChooseModeBeanDataList) getIntent().getSerializableExtra(CURRENT_MODE_BEAN);
    }

    private void requestCardShare(String id) {
        // The URL is built from the invitation id and a "share" part on the WEDDING_INVITATION
        // endpoint, and the reply is parsed as ShareCardBean.
        HLRequestParamsEntity entity = new HLRequestParamsEntity().addUrlPart("invitation_id", id).addUrlPart("share").build();
        HttpRequestClient.getInstance(this).requestDefault(2001, 4001, REQUEST_CARD_SHARE, entity, ApiConstants.WEDDING_INVITATION, ShareCardBean.class, this);
    }

    private void requestDeleteCard(String id) {
        if (!TextUtils.isEmpty(id)) {
            HLRequestParamsEntity entity = new HLRequestParamsEntity().addUrlPart("id", id).build();
            // A plain BaseHaloBean is enough for the reply, since the handler reads only iRet and
            // info.
            HttpRequestClient.getInstance(this).requestDefault(2005, 5002, REQUEST_DELETE_WEDDING_CARD, entity, ApiConstants.WEDDING_INVITATION, BaseHaloBean.class, this);
        } else {
            ToastUtil.show(this, "该请柬Id不存在");
        }
    }

    private void showDeleteConfirm(final String id) {
        MaterialDialog.Builder builder = new MaterialDialog.Builder(this);
        builder.titleColorRes(R.color.app_title_bg_color)
                .widgetColorRes(R.color.app_theme_main_color)
                .cancelable(true)
                .autoDismiss(false).canceledOnTouchOutside(false)
                .title(getString(R.string.card_delete_hint))
                .positiveText(getString(R.string.dialog_ok))
                .negativeText(getString(R.string.dialog_cancel))
                .positiveColorRes(R.color.app_theme_main_color)
                .negativeColorRes(R.color.app_theme_main_color)
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        deleteCardDelayed(id);
                        dialog.dismiss();
                    }
                })
                .onNegative(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        // Cancelling re-hides the system bars the same way onResume does.
                        mImmersionBar.hideBar(BarHide.FLAG_HIDE_BAR).init();
                        dialog.dismiss();
                    }
                });
        builder.show();
    }

    /**
     * 点击删除请柬数据毫秒后显示loading
     */
    private void deleteCardDelayed(final String id) {
        // The request goes out at 50 ms and the loading dialog would appear at 500 ms. A reply at
        // 300 ms cancels the timer, so no dialog ever shows. A reply at 800 ms arrives after the
        // dialog appeared at 500 ms.
        mCountDownTimer = new CountDownTimer(500, 500) {
            @Override
            public void onTick(long l) {
            }

            @Override
            public void onFinish() {
                showProgressDialog("正在删除请稍等···", true);
            }
        };
        mCountDownTimer.start();
        // The Handler is created on the main thread here, so the delete request is sent from the
        // main looper.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!TextUtils.isEmpty(id)) {
                    requestDeleteCard(id);
                }
            }
        }, 50);
    }

    private void initWebView() {
        // Sends "switchMusic" with "0" to the page over the JS bridge and ignores the reply; it
        // runs when a share starts and after a card is deleted.
        webView.callHandler("switchMusic", "0", new CallBackFunction() {
            @Override
            public void onCallBack(String data) {
            }
        });
    }

    private UMShareListener shareListener = new UMShareListener() {
        @Override
        public void onStart(SHARE_MEDIA share_media) {
            // isSharing is set before the share UI takes over.
            isSharing = true;
            initWebView();
            showTranLoadingDialog();
        }

        @Override
        public void onResult(SHARE_MEDIA share_media) {
            hideTranLoadingDialog();
            // Only the WEIXIN_CIRCLE target counts. The "isHasShareCard" preference means the
            // explicit broadcast goes out just on the first successful share there.
            if (share_media == SHARE_MEDIA.WEIXIN_CIRCLE) {
                if (!PreferenceUtil.getInstance().getBooleanOrFalse(NewWeddingCardWebViewActivity.this, "isHasShareCard")) {
                    BroadcastManager.getInstance().sendExplicitBroadcast(PelteBexApplication.getInstance(), "comment_halo_merchant_app", "com.peltebex.halomerchant.receiver.CheckCommentBroadcastReceiver");
                    PreferenceUtil.getInstance().putBoolean(NewWeddingCardWebViewActivity.this, "isHasShareCard", true);
                }
            }

        }

        @Override
        public void onError(SHARE_MEDIA share_media, Throwable throwable) {
            // A failed or cancelled share only removes the loading overlay; the share fields keep
            // their values.
            hideTranLoadingDialog();
        }

        @Override
        public void onCancel(SHARE_MEDIA share_media) {
            hideTranLoadingDialog();
        }
    };

    @Override
    public void onRequestSuccess(String requestCode, int runFlag, String requestErrPkg, BaseHaloBean bean) {
        super.onRequestSuccess(requestCode, runFlag, requestErrPkg, bean);
        if (REQUEST_CARD_SHARE.equals(requestCode)) {
            ShareCardBean shareCardBean = (ShareCardBean) bean;
            // Re-enabled before iRet is checked, so the button comes back on for both a success
            // code and an error code.
            shareButton.setEnabled(true);
            // "1" is the success code; any other value shows the server's info text.
            if ("1".equals(shareCardBean.iRet)) {
                // 分享标题
                if (shareCardBean.data != null) {
                    // Each field is replaced only by a non-empty value, so an empty one keeps
                    // whatever the field held before.
                    if (!TextUtils.isEmpty(shareCardBean.data.title))
                        shareTitle = shareCardBean.data.title;
                    // 分享内容
                    if (!TextUtils.isEmpty(shareCardBean.data.content))
                        shareText = shareCardBean.data.content;
                    // 分享缩略图
                    if (!TextUtils.isEmpty(shareCardBean.data.img))
                        shareImageUrl = shareCardBean.data.img;
                    // 分享预览的url
                    if (!TextUtils.isEmpty(shareCardBean.data.preview_url))
                        shareUrl = shareCardBean.data.preview_url;

                    // The share dialog opens only when all four values are non-empty; otherwise
                    // the tap ends with no message.
                    if (!TextUtils.isEmpty(shareTitle) && !TextUtils.isEmpty(shareText)
                            && !TextUtils.isEmpty(shareImageUrl) && !TextUtils.isEmpty(shareUrl))
                        showShareDialog(shareTitle, shareText, shareImageUrl, shareUrl, shareListener, false);
                }
            } else {
                ToastUtil.show(this, shareCardBean.info);
            }
        } else if (REQUEST_DELETE_WEDDING_CARD.equals(requestCode)) {
            if ("1".equals(bean.iRet)) {
                initWebView();
                // 关闭loading
                mCountDownTimer.cancel();
                ToastUtil.show(this, bean.info);
                // 通知刷新请柬列表
                BroadcastManager.getInstance().sendBroadcast(this, "older_delete_card_list_data", pendingDeleteId);
                finish();
            } else {
                mCountDownTimer.cancel();
                // On a rejected delete the timer is stopped and the progress dialog is hidden, in
                // case the 500 ms mark had already passed.
                hideProgressDialog();
                ToastUtil.show(this, bean.info);
            }
        }
    }

    @Override
    public void onRequestFailed(String requestCode, int runFlag, String requestErrPkg, BaseHaloBean bean) {
        super.onRequestFailed(requestCode, runFlag, requestErrPkg, bean);
        // Only the two request tags are handled; any other code falls through with nothing done.
        switch (requestCode) {
            case REQUEST_CARD_SHARE:
                shareButton.setEnabled(true);
                break;
            case REQUEST_DELETE_WEDDING_CARD:
                // A failed delete stops the pending loading timer.
                mCountDownTimer.cancel();
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 9) {
            if (resultCode == 4102) {
                // Passes the 4102 result on to this screen's own caller and then closes, so the
                // whole chain unwinds.
                setResult(4102);
                finish();
            }
        }
    }

    /**
     * 接收停止音乐与刷新预览地址的广播
     */
    public class CardBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The broadcast's action string is used as the message type.
            String type = intent.getAction();
            if (!TextUtils.isEmpty(type)) {
                switch (type) {
                    case "stop_music":
                        finish();
                        break;
                    case "refresh_card_preview_url":
                        // The new preview URL comes from the "result" extra and replaces siteUrl
                        // only when it is non-empty.
                        String previewUrl = intent.getExtras().getString("result");
                        if (!TextUtils.isEmpty(previewUrl)) {
                            siteUrl = previewUrl;
                        }
                        break;
                }
            }
        }
    }

    /**
     * 注册Card广播
     */
    private void registerCardReceiver() {
        if (cardReceiver == null) {
            cardReceiver = new CardBroadcastReceiver();
            List<String> types = new ArrayList<>();
            types.clear();
            types.add("stop_music");
            types.add("refresh_card_preview_url");
            // Both actions go to the one receiver, whose onReceive picks the handling by action.
            BroadcastManager.getInstance().registerReceiver(this, types, cardReceiver);
        }
    }

    /**
     * 解除Card广播
     */
    private void unregisterCardReceiver() {
        if (cardReceiver != null) {
            BroadcastManager.getInstance().unregisterReceiver(this, cardReceiver);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistered on destroy, which pairs with the registration done in initView.
        unregisterCardReceiver();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.mBtnDelete:// 删除
                // The id is saved before the dialog opens, so the success handler can broadcast
                // which card was deleted.
                pendingDeleteId = currentModeBean.user_info.invitation_id;
                if (!TextUtils.isEmpty(pendingDeleteId)) {
                    showDeleteConfirm(pendingDeleteId);
                }
                break;
        }
    }
}
