/*
 * Hosts a page in a bridged web view and routes JavaScript calls from the page to native code.
 * initView shows or hides the title bar from an intent extra and takes the title from the page,
 * falling back to the intent. It also wires file-chooser callbacks and registers this activity as
 * the commonActionV2 handler. handle parses each incoming message into a JsBaseBean and passes it,
 * together with this activity, the decor view and the reply callback, to JsDispatcher. Auth
 * results go back to the page through its commonNotify handler. Picked files come back through
 * onActivityResult to whichever stored callback matches the request code.
 */
package com.peltebex.weddinglightning.baserooter.webview;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.webkit.ValueCallback;

import com.common.log.Logger;
import com.github.lzyzsd.jsbridge.BridgeHandler;
import com.github.lzyzsd.jsbridge.CallBackFunction;
import com.github.lzyzsd.jsbridge.BridgeWebChromeClient;
import library.util.ToastUtil;
import com.peltebex.weddinglightning.R;
import com.peltebex.weddinglightning.baserooter.manager.LoginSession;
import com.peltebex.weddinglightning.baserooter.webview.bean.JsParams;
import com.peltebex.weddinglightning.baserooter.webview.bean.base.JsBaseBean;
import com.tencent.smtt.sdk.WebView;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.Map;

import library.common.JsonUtils;

public class BridgeWebViewActivity extends HaloBaseBridgeTenCentWebViewActivity implements BridgeHandler {

    private static final String SHARE_MINI_APP_NAME = "share_mini_app";
    /**
     * Request codes that onActivityResult uses to route a picker result to the single-Uri or the
     * Uri-array callback, so the two must differ.
     */
    public static final int FILE_CHOOSER_REQUEST_CODE = 1;
    public static final int FILE_CHOOSER_ARRAY_REQUEST_CODE = 2;
    /**
     * Read in initView: only the value 1, which is also the default when the extra is absent,
     * shows the title frame, and any other value hides it.
     */
    public static final String HAS_ACTION_BAR_EXTRA = "has_action_bar";

    /**
     * Message parsed by the latest handle call; each new message replaces it.
     */
    private JsBaseBean jsBean;
    // 1 shows the title bar, 0 hides it
    public int actionBarVisibility = 1;

    /**
     * Pending answers for the page's file input; each is stored when a chooser opens and nulled
     * after its result is delivered, so it is answered at most once.
     */
    public ValueCallback<Uri> filePathCallback;
    public ValueCallback<Uri[]> filePathCallbackArray;

    /**
     * Starts this activity with url and title extras and no bar extra, so the title bar shows; the
     * context must be an Activity because it is cast for the slide transition.
     */
    public static void launch2(Context context, String webUrl, String title) {
        Intent intent = new Intent(context, BridgeWebViewActivity.class);
        intent.putExtra(WEB_SITE_EXTRA, webUrl);
        intent.putExtra(WEBSITE_TITLE_EXTRA, title);
        context.startActivity(intent);
        // 设置进场和出场的动画
        ((Activity) context).overridePendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_to_left);
    }

    /**
     * Stores the single-Uri callback and opens a chooser for openable images; the pick comes back
     * in onActivityResult under FILE_CHOOSER_REQUEST_CODE.
     */
    private void openFileChooser(ValueCallback<Uri> uploadMsg) {
        this.filePathCallback = uploadMsg;
        Intent i = new Intent(Intent.ACTION_GET_CONTENT);
        i.addCategory(Intent.CATEGORY_OPENABLE);
        i.setType("image/*");
        startActivityForResult(Intent.createChooser(i, "File Chooser"), FILE_CHOOSER_REQUEST_CODE);
    }

    /**
     * Receives results of authPlatform; onStart shows a loading dialog and cancel, complete and
     * error each hide it and show a toast.
     */
    UMAuthListener authListener = new UMAuthListener() {
        @Override
        public void onCancel(SHARE_MEDIA platform, int action) {
            hideTranLoadingDialog();
            ToastUtil.show(BridgeWebViewActivity.this, "取消了");
        }

        @Override
        public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> successData) {
            // Platforms other than the three listed leave the action empty, yet the page still
            // gets a message, just with an empty action.
            String jsAction = "";
            switch (platform) {
                case WEIXIN:
                    jsAction = "bindWechatSuccess";
                    break;
                case QQ:
                    jsAction = "bindQQSuccess";
                    break;
                case SINA:
                    jsAction = "bindSinaSuccess";
                    break;
                default:
                    break;
            }
            // Builds the bridge message by hand, e.g. WEIXIN gives
            // {"action":"bindWechatSuccess","data":{...}} with the returned map serialized as the
            // data object.
            String json = "{\"action\":\"" + jsAction + "\",\"data\":" + JsonUtils.toJson(successData) + "}";
            hideTranLoadingDialog();
            Logger.e("successData", "successData\t" + platform + json);
            // Sent through commonNotify, so the page must have registered a handler of that name
            // to see the result.
            notifyCommon(json);
            ToastUtil.show(BridgeWebViewActivity.this, "成功了");
        }

        @Override
        public void onError(SHARE_MEDIA platform, int action, Throwable t) {
            hideTranLoadingDialog();
            Logger.e("successData", "errorData:" + t.getMessage());
            ToastUtil.show(BridgeWebViewActivity.this, "失败：" + t.getMessage());
        }

        @Override
        public void onStart(SHARE_MEDIA share_media) {
            showTranLoadingDialog(true);
        }
    };

    /**
     * Asks the share SDK for the user info of the given platform; all outcomes arrive in
     * authListener.
     */
    private void authPlatform(SHARE_MEDIA platform) {
        UMShareAPI.get(this).getPlatformInfo(this, platform, authListener);
    }

    /**
     * Calls the page's refreshWebPage function: below JELLY_BEAN_MR2 through a javascript: url,
     * otherwise through evaluateJavascript with the returned value ignored.
     */
    private void refreshWebPage2() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2) {
            webView.loadUrl("javascript:refreshWebPage()");
        } else {
            webView.evaluateJavascript("javascript:refreshWebPage()", new com.tencent.smtt.sdk.ValueCallback<String>() {
                @Override
                public void onReceiveValue(String value) {

                }
            });
        }
    }


    /**
     * Same extras as launch2 plus HAS_ACTION_BAR_EXTRA 0, so initView hides the title frame; the
     * transition runs only when the context is an Activity.
     */
    public static void launchWithoutActionBar(Context context, String webUrl, String title) {
        Intent intent = new Intent(context, BridgeWebViewActivity.class);
        intent.putExtra(WEB_SITE_EXTRA, webUrl);
        intent.putExtra(WEBSITE_TITLE_EXTRA, title);
        intent.putExtra(WEBSITE_TITLE_EXTRA, title);
        intent.putExtra(HAS_ACTION_BAR_EXTRA, 0);
        context.startActivity(intent);
        if (context instanceof Activity) {
            // 设置进场和出场的动画
            Activity activity = (Activity) context;
            activity.overridePendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_to_left);
        }
    }

    /**
     * Sets a cookie token=<session token> for the url the web view is currently showing.
     */
    public void syncTokenCookie() {
        webView.syncCookie(webView.getUrl(), "token=" + LoginSession.getToken());
    }


    /**
     * Bridge entry for commonActionV2: empty data is dropped, and data that parses to a non-null
     * JsBaseBean is dispatched with the page's callback so the action handler can answer the page.
     */
    @Override
    public void handle(String data, CallBackFunction function) {
        Logger.e("webdata", "webdata:" + data);
        if (!TextUtils.isEmpty(data)) {
            jsBean = JsonUtils.fromJson(data, JsBaseBean.class);
            if (jsBean != null) {
                String type = jsBean.action;
                JsDispatcher.create().dispatch(new JsParams(this, jsBean, mDecorView, function));
            }
        }
    }

    @Override
    public void initData() {
        // The url, and the given title until the page has its own.
        super.initData();
    }


    @Override
    public void initView() {
        // super.initView finds titleFrame and webView, so it has to run before either is touched
        // below.
        super.initView();
        //不起用eventbus
        setOpenEventBus(false);
        actionBarVisibility = getIntent().getIntExtra(HAS_ACTION_BAR_EXTRA, 1);
        if (actionBarVisibility == 1) titleFrame.setVisibility(View.VISIBLE);
        else titleFrame.setVisibility(View.GONE);
        String intentTitle = getIntent().getStringExtra(WEBSITE_TITLE_EXTRA);
        // A non-empty page title wins; otherwise the intent title is put back, e.g. a page with an
        // empty title keeps the launcher's title.
        webView.setWebChromeClient(new BridgeWebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, final String title) {
                super.onReceivedTitle(view, title);
                Logger.e("webTitle", "webTitle:" + title);
                if (!TextUtils.isEmpty(title)) {
                    mTopBarCenterTitle.setText(title);
                } else {
                    mTopBarCenterTitle.setText(intentTitle);
                }

            }
        }.setFileChooserListener(new BridgeWebChromeClient.FileChooserListener() {
            @Override
            public void openFileChooser(ValueCallback<Uri> uploadFile) {
                BridgeWebViewActivity.this.openFileChooser(uploadFile);
            }

            @Override
            public void showFileChooser(ValueCallback<Uri[]> filePathCallback) {
                // Newer web views ask for an array of Uris; this path uses a separate callback and
                // request code so the two picker flows never mix.
                openFileChooserLollipop(filePathCallback);
            }
        }));
        // Registers this activity under commonActionV2, so page calls with that name reach handle.
        webView.registerHandler("commonActionV2", this);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        if (requestCode == FILE_CHOOSER_REQUEST_CODE) {
            if (null == filePathCallback) return;
            // A cancelled pick, or a result with no intent, still answers the callback with null
            // so the page's file input is released.
            Uri result = intent == null || resultCode != RESULT_OK ? null : intent.getData();
            filePathCallback.onReceiveValue(result);
            filePathCallback = null;
        } else if (requestCode == FILE_CHOOSER_ARRAY_REQUEST_CODE) {
            if (null == filePathCallbackArray) return;
            Uri result = intent == null || resultCode != RESULT_OK ? null : intent.getData();
            // The array callback gets an empty array rather than null when nothing was picked; a
            // single pick becomes a one-element array.
            if (null != result) {
                filePathCallbackArray.onReceiveValue(new Uri[]{result});
            } else {
                filePathCallbackArray.onReceiveValue(new Uri[]{});
            }
            filePathCallbackArray = null;
        }
    }


    /**
     * Stores the array callback and wraps an openable-image GET_CONTENT intent in a chooser; the
     * pick returns under FILE_CHOOSER_ARRAY_REQUEST_CODE.
     */
    private void openFileChooserLollipop(ValueCallback<Uri[]> filePathCallback) {
        this.filePathCallbackArray = filePathCallback;
        Intent contentSelectionIntent = new Intent(Intent.ACTION_GET_CONTENT);
        contentSelectionIntent.addCategory(Intent.CATEGORY_OPENABLE);
        contentSelectionIntent.setType("image/*");
        Intent chooserIntent = new Intent(Intent.ACTION_CHOOSER);
        chooserIntent.putExtra(Intent.EXTRA_INTENT, contentSelectionIntent);
        chooserIntent.putExtra(Intent.EXTRA_TITLE, "Image Chooser");
        startActivityForResult(chooserIntent, FILE_CHOOSER_ARRAY_REQUEST_CODE);
    }

    /**
     * Passes a JSON string to the page's commonNotify handler and ignores any reply from the page.
     */
    private void notifyCommon(String data) {
        webView.callHandler("commonNotify", data, new CallBackFunction() {
            @Override
            public void onCallBack(String data) {

            }

        });
    }

    /**
     * When true, the next onResume clears it before calling refreshWebPage2, so each request
     * refreshes the page once.
     */
    private boolean needsRefresh = false;

    @Override
    protected void onResume() {
        super.onResume();
        if (needsRefresh) {
            needsRefresh = false;
            refreshWebPage2();
        }
    }

}
