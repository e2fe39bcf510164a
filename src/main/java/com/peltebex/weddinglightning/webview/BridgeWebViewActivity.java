/*
 * Hosts a JS-bridge web page and links it to native features. The static launchers put the URL, a
 * fallback title and an optional top-bar flag into the Intent, and initView reads them back.
 * initView also installs a chrome client that keeps the title current and sends file picks through
 * startActivityForResult. Messages to "commonActionV2" are parsed and handed to
 * JsActionDispatcher, and social-login results go back to the page through "commonNotify".
 * Event-bus events can close the page or mark it for a reload in onResume.
 */
package com.peltebex.weddinglightning.webview;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.webkit.ValueCallback;

import com.github.lzyzsd.jsbridge.CallBackFunction;
import com.github.lzyzsd.jsbridge.BridgeWebChromeClient;
import library.util.ToastUtil;
import com.peltebex.weddinglightning.R;
import com.peltebex.weddinglightning.baserooter.webview.HaloBaseBridgeTenCentWebViewActivity;
import com.peltebex.weddinglightning.eventbus.OnWebViewEvent;
import com.peltebex.weddinglightning.baserooter.manager.ApiConstants;
import com.peltebex.weddinglightning.baserooter.manager.LoginSession;
import com.peltebex.weddinglightning.config.AddressPrefs;
import com.peltebex.weddinglightning.webview.bean.JsParams;
import com.peltebex.weddinglightning.webview.bean.base.JsBaseBean;
import com.tencent.smtt.sdk.WebView;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.HashMap;
import java.util.Map;

import library.base.bean.BaseHaloBean;
import library.http.HLRequestParamsEntity;
import library.http.HttpRequestClient;
import library.common.JsonUtils;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class BridgeWebViewActivity extends HaloBaseBridgeTenCentWebViewActivity implements com.github.lzyzsd.jsbridge.BridgeHandler {

    /**
     * The two request codes tell onActivityResult which of the two pending callbacks to complete.
     */
    public static final int fileChooserRequestCode = 1;
    public static final int imageChooserRequestCode = 2;
    /**
     * The single-Uri callback is set by openFileChooser and the array form by openImageChooser;
     * each is cleared once onActivityResult has answered it.
     */
    public ValueCallback<Uri> filePathCallback;
    public ValueCallback<Uri[]> filePathsCallback;
    public static final String hasActionBarExtra = "has_action_bar";
    /**
     * 1 shows the top bar and any other value hides it; a missing extra counts as 1.
     */
    public int hasActionBar = 1;
    private static final String shareMiniAppKey = "share_mini_app";

    /**
     * 普通样式的webview
     *
     * @param context  上下文
     * @param webSite  要打开的h5链接地址
     * @param pageName 要打开的h5页面名称
     */
    public static void openPage(Context context, String webSite, String pageName) {
        // The context must be an Activity, because it is cast to apply the slide-in transition.
        Intent intent = new Intent(context, BridgeWebViewActivity.class);
        intent.putExtra("web_site", webSite);
        intent.putExtra("website_title", pageName);
        context.startActivity(intent);
        ((Activity) context).overridePendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_to_left);
    }

    /**
     * 无标题栏的普通样式的webview
     *
     * @param context  上下文
     * @param webSite  要打开的h5链接地址
     * @param pageName 要打开的h5页面名称
     */
    public static void openPageWithoutActionBar(Context context, String webSite, String pageName) {
        Intent intent = new Intent(context, BridgeWebViewActivity.class);
        intent.putExtra("web_site", webSite);
        intent.putExtra("website_title", pageName);
        intent.putExtra("website_title", pageName);
        // A value of 0 makes initView hide the top bar; here the transition is applied only when
        // the context really is an Activity.
        intent.putExtra(hasActionBarExtra, 0);
        context.startActivity(intent);
        if (context instanceof Activity) {
            ((Activity) context).overridePendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_to_left);
        }
    }

    @Override
    public void initView() {
        super.initView();
        setOpenEventBus(true);
        hasActionBar = getIntent().getIntExtra(hasActionBarExtra, 1);
        if (hasActionBar == 1) {
            topBar.setVisibility(View.VISIBLE);
        } else {
            topBar.setVisibility(View.GONE);
        }
        // Held as final so the chrome client can fall back to the launcher's title whenever the
        // page reports an empty one.
        final String websiteTitle = getIntent().getStringExtra("website_title");
        bridgeWebView.setWebChromeClient(new BridgeWebChromeClient() {
            @Override
            public void onReceivedTitle(WebView webView, String s) {
                super.onReceivedTitle(webView, s);
                com.b.b.a_2.e("webTitle", "webTitle:" + s);
                // A null or "" page title shows the Intent's website_title instead; a non-empty
                // one such as "Gallery" replaces it.
                if (!TextUtils.isEmpty(s)) {
                    mTopBarCenterTitle.setText(s);
                } else {
                    mTopBarCenterTitle.setText(websiteTitle);
                }
            }
        }.setFileChooserListener(new BridgeWebChromeClient.FileChooserListener() {
            // The older single-Uri request goes to openFileChooser and the newer array request
            // goes to openImageChooser; both filter for images.
            @Override
            public void openFileChooser(ValueCallback<Uri> filePathCallback) {
                BridgeWebViewActivity.this.openFileChooser(filePathCallback);
            }

            @Override
            public void showFileChooser(ValueCallback<Uri[]> filePathsCallback) {
                openImageChooser(filePathsCallback);
            }
        }));
        // Every bridge message the page sends to commonActionV2 reaches handle below.
        bridgeWebView.registerHandler("commonActionV2", this);
    }

    private void openFileChooser(ValueCallback<Uri> uploadMsg) {
        // Kept until onActivityResult answers it; a second request made before then overwrites
        // this one.
        filePathCallback = uploadMsg;
        Intent i = new Intent(Intent.ACTION_GET_CONTENT);
        i.addCategory(Intent.CATEGORY_OPENABLE);
        i.setType("image/*");
        startActivityForResult(Intent.createChooser(i, "File Chooser"), fileChooserRequestCode);
    }

    private void openImageChooser(ValueCallback<Uri[]> uploadMsg) {
        filePathsCallback = uploadMsg;
        Intent i = new Intent(Intent.ACTION_GET_CONTENT);
        i.addCategory(Intent.CATEGORY_OPENABLE);
        i.setType("image/*");
        // Wraps the GET_CONTENT intent in an explicit chooser with its own title, so the result
        // returns under imageChooserRequestCode.
        Intent chooserIntent = new Intent(Intent.ACTION_CHOOSER);
        chooserIntent.putExtra(Intent.EXTRA_INTENT, i);
        chooserIntent.putExtra(Intent.EXTRA_TITLE, "Image Chooser");
        startActivityForResult(chooserIntent, imageChooserRequestCode);
    }

    @Override
    public void initData() {
        webSite = getIntent().getStringExtra("web_site");
        Map<String, String> map = new HashMap<>();
        map.put("token", LoginSession.getToken());
        map.put("region_code", AddressPrefs.getAddressValue("hladcode"));
    }

    /**
     * 将 token 同步给当前页面
     */
    public void syncTokenCookie() {
        // The cookie is bound to whatever URL is loaded at the time of the call, so a later
        // navigation to another host does not receive it.
        bridgeWebView.syncCookie(bridgeWebView.getUrl(), "token=" + LoginSession.getToken());
    }

    //请求标识
    private final String requestRecordTag = "request_record";
    /**
     * 提交分享记录
     *
     * @param flag      record_id
     */
    private void requestRecord(boolean isRefresh, String flag) {
        // Sends the share fields held by the activity together with the record id; isRefresh
        // becomes the string "1" or "0".
        HLRequestParamsEntity entity = new HLRequestParamsEntity()
                .add("isRefresh", isRefresh ? "1" : "0")
                .add("code", shareCode)
                .add("channel", shareChannel)
                .add("share_type", shareType)
                .add("share_title", shareTitle)
                .add("share_link", shareLink)
                .add("share_icon", shareIcon)
                .add("record_id", flag)
                .add("id", "")
                .build();
        // The tag travels with the response, which is how onRequestSuccess tells this request
        // apart from others.
        HttpRequestClient.getInstance(this).requestDefault(2002, 4001, requestRecordTag, entity, ApiConstants.RECORD_SHARE, BaseHaloBean.class, this);
    }

    @Override
    public void onRequestSuccess(String method, int requestcode, String url, BaseHaloBean bean) {
        super.onRequestSuccess(method, requestcode, url, bean);
        if (requestRecordTag.equals(method)) {
            if ("1".equals(bean.iRet)) {
            }
        }
    }


    //----------------------------------------------以下为JSBridge相关----------------------------------------------------
    UMAuthListener shareAuthListener = new UMAuthListener() {
        @Override
        public void onStart(SHARE_MEDIA platform) {
            // Each of the three end callbacks below hides this dialog again.
            showTranLoadingDialog(true);
        }

        @Override
        public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {
            // Platforms other than WeChat, QQ and Sina leave the action empty.
            String callBackAction = "";
            switch (platform) {
                case WEIXIN:
                    callBackAction = "bindWechatSuccess";
                    break;
                case QQ:
                    callBackAction = "bindQQSuccess";
                    break;
                case SINA:
                    callBackAction = "bindSinaSuccess";
                    break;
            }
            // Built by string concatenation; for WEIXIN with data {uid=7} this gives
            // {"action":"bindWechatSuccess","data":{"uid":"7"}}, assuming JsonUtils writes the map
            // as a JSON object.
            String successData = "{\"action\":\"" + callBackAction + "\",\"data\":" + JsonUtils.toJson(data) + "}";
            hideTranLoadingDialog();
            com.b.b.a_2.e("successData", "successData\t" + platform + successData);
            notifyWebPage(successData);
            ToastUtil.show(BridgeWebViewActivity.this, "成功了");
        }

        @Override
        public void onError(SHARE_MEDIA platform, int action, Throwable t) {
            hideTranLoadingDialog();
            com.b.b.a_2.e("successData", "errorData:" + t.getMessage());
            ToastUtil.show(BridgeWebViewActivity.this, "失败：" + t.getMessage());
        }

        @Override
        public void onCancel(SHARE_MEDIA platform, int action) {
            hideTranLoadingDialog();
            ToastUtil.show(BridgeWebViewActivity.this, "取消了");
        }
    };
    private JsBaseBean jsBaseBean;

    private void authorize(SHARE_MEDIA platform) {
        // Asks the share SDK for the user's profile on the given platform; start, success, error
        // and cancel all arrive at shareAuthListener.
        UMShareAPI.get(this).getPlatformInfo(this, platform, shareAuthListener);
    }

    private void notifyWebPage(String data) {
        // Sends the JSON string to the page's commonNotify handler and ignores what the page
        // returns.
        bridgeWebView.callHandler("commonNotify", data, new CallBackFunction() {
            @Override
            public void onCallBack(String returnValue) {
            }
        });

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        if (requestCode == fileChooserRequestCode) {
            if (null == this.filePathCallback) return;
            // A cancelled pick or a missing intent yields null, and the callback is then cleared
            // so a later result cannot answer it again.
            Uri result = intent == null || resultCode != RESULT_OK ? null : intent.getData();
            filePathCallback.onReceiveValue(result);
            filePathCallback = null;
        } else if (requestCode == imageChooserRequestCode) {
            if (null == filePathsCallback) return;
            Uri result = (intent == null || resultCode != RESULT_OK) ? null : intent.getData();
            // The array form gets an empty array rather than null when nothing was picked, and at
            // most one Uri is passed even though the type allows several.
            if (result != null) {
                filePathsCallback.onReceiveValue(new Uri[]{result});
            } else {
                filePathsCallback.onReceiveValue(new Uri[]{});
            }
            filePathsCallback = null;
        }
    }

    @Override
    public void handle(String data, CallBackFunction callBack) {
        com.b.b.a_2.e("webdata", "webdata:" + data);
        // Empty data, or a parse that yields null, is dropped without calling back, and the page's
        // callback is never invoked.
        if (!TextUtils.isEmpty(data)) {
            jsBaseBean = JsonUtils.fromJson(data, JsBaseBean.class);
            if (jsBaseBean != null) {
                String action = jsBaseBean.action;
                // The parsed bean, this activity, the decor view and the page's callback are
                // bundled so the dispatcher can act on the action and answer the page.
                JsActionDispatcher.getInstance().dispatch(new JsParams(this, jsBaseBean, mDecorView, callBack));
            }
        }
    }

    private void refreshWebPage2() {
        // Below API 18 the page function runs through a javascript: URL; from 18 on
        // evaluateJavascript is used and its result is ignored.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2) {
            bridgeWebView.loadUrl("javascript:refreshWebPage()");
        } else {
            bridgeWebView.evaluateJavascript("javascript:refreshWebPage()", new com.tencent.smtt.sdk.ValueCallback<String>() {
                @Override
                public void onReceiveValue(String s) {

                }
            });
        }

    }

    /**
     * 是否需要在当前页面ResumeRefresh
     */
    private boolean needsRefresh = false;

    @Override
    protected void onResume() {
        super.onResume();
        if (needsRefresh) {
            // Cleared before reloading, so one refresh event causes one reload on the next resume
            // and later resumes do nothing.
            needsRefresh = false;
            refreshWebPage2();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onWebViewEvent(OnWebViewEvent pe) {
        // "close" finishes at once, while "refresh" only sets the flag, so the page reloads when
        // the user comes back to this screen.
        if ("close".equals(pe.action)) {
            finish();
        }
        switch (pe.action) {
            case "refresh":
                needsRefresh = true;
                break;
        }
    }

}
