package com.peltebex.weddinglightning.baserooter.webview;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.peltebex.app.layoutview.StateLayout;
import library.util.ToastUtil;
import com.peltebex.weddinglightning.R;
import com.peltebex.weddinglightning.baserooter.HaloBaseHttpAppActivity;
import com.peltebex.weddinglightning.baserooter.login.LoginActivity;
import com.common.log.Logger;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import library.special.webview.view.ProgressXWebView;
import library.util.ClickFilter;
import library.common.net.NetworkUtil;

/**
 * @描述 腾讯内核的WebView封装
 */
public class HaloBaseTenCentWebViewActivity extends HaloBaseHttpAppActivity implements View.OnClickListener {


    public ProgressXWebView webView;
    public WebSettings webSettings;

    public static final String EXTRA_WEB_SITE = "web_site";

    public static final String EXTRA_WEBSITE_TITLE = "website_title";

    /**
     * A Handler built without a Looper binds to the constructing thread, the main thread, so
     * loadPage and initWebView run on the UI thread.
     */
    public Handler messageHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case MSG_LOAD_URL:
                    // Uses the url field set in initData, not a value carried by the message.
                    loadPage(url);
                    break;
                case MSG_INIT_WEB_VIEW:
                    initWebView();
                    break;
                default:
                    break;
            }
        }
    };
    public static final int MSG_LOAD_URL = 0;
    public static final int MSG_INIT_WEB_VIEW = 1;


    public String url;

    /**
     * Opens this base class; TenCentWebViewActivity.launch puts the same extras on the subclass.
     */
    public static void start(Activity context, String url, String title) {
        Intent intent = new Intent(context, HaloBaseTenCentWebViewActivity.class);
        intent.putExtra(EXTRA_WEB_SITE, url);
        intent.putExtra(EXTRA_WEBSITE_TITLE, title);
        context.startActivity(intent);
        context.overridePendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_to_left);

    }

    /**
     * 界面
     *
     * @param savedInstanceState
     */
    @Override
    public void setView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_base_tencent_webview);
    }

    @Override
    public void initView() {
        initWebView();
    }


    private void initWebView() {
        //处理webView
        webView = new ProgressXWebView(this, null);
        webSettings = webView.getSettings();
        // Added in code, filling the state layout, so the state layout's views and the page share
        // one container.
        mStateLayout.addView(webView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                //非http(s)链接（如weixin://、alipays://）交给系统处理
                Logger.e("mapUrl", "" + url);
                // Every branch returns true, so the WebView never navigates by itself: http(s)
                // links are loaded here, and other schemes go to the system.
                if (url.startsWith("http:") || url.startsWith("https:")) {
                    view.loadUrl(url);
                    return true;
                } else {
                    // When no app handles the scheme, startActivity throws; the exception is
                    // dropped and the page stays where it is.
                    try {
                        Uri uri = Uri.parse(url);
                        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                        startActivity(intent);
                        return true;
                    } catch (Exception ex) {

                    }
                }
                return true;
            }
        });
    }

    @Override
    public void initData() {
        url = getIntent().getStringExtra(EXTRA_WEB_SITE);
        String title = getIntent().getStringExtra(EXTRA_WEBSITE_TITLE);
        // The title is set only when it is non-empty and the top bar has a center title.
        if (!TextUtils.isEmpty(title) && mTopBarCenterTitle != null) {
            mTopBarCenterTitle.setText("" + title);
        }
    }

    @Override
    public void requestNetData() {
        super.requestNetData();
        // The time is an absolute uptimeMillis value, so 10 is already past and the message runs
        // on the next pass of the main loop, after requestNetData returns.
        messageHandler.sendEmptyMessageAtTime(MSG_LOAD_URL, 10);
    }


    public void loadPage(final String url) {
        //加载链接
        if (!NetworkUtil.isNetworkAvailable(this)) {
            ToastUtil.show(this, getString(R.string.no_network_please_check));
            showNoNetworkView();
            // Replaces the state layout's refresh listener; a retry calls loadPage again, which
            // checks the network again, and is skipped while ClickFilter.isFastClickWithin(800) is
            // true.
            mStateLayout.setRefreshListener(new StateLayout.OnRefreshListener() {
                @Override
                public void onRefresh() {
                    //请求网络
                    if (!ClickFilter.isFastClickWithin(800)) {
                        if (!TextUtils.isEmpty(url)) {
                            loadPage(url);
                        }
                    }
                }

                @Override
                public void onLogin() {
                    startActivity(LoginActivity.class);
                }
            });
        } else {
            // With no state layout nothing is loaded, even when online.
            if (mStateLayout != null) {
                mStateLayout.showContent();
                if (!TextUtils.isEmpty(url)) {
                    loadUrl(url);
                }
            }
        }
    }

    protected void loadUrl(String url) {
        if (url.startsWith("http:") || url.startsWith("https:")) {
            webView.loadUrl(url);
        } else {
            webView.loadUrl("http://" + url);
        }
        Logger.e("preview_url", "preview_url:" + url);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back steps through web history first; only when there is no history does the activity
        // handle the key.
        if ((keyCode == KeyEvent.KEYCODE_BACK)
                && webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }


    @Override
    protected void onResume() {
        super.onResume();
        if (webView != null) {
            webView.onResume();
            if (webSettings != null) {
                // Turned on at each resume and off again in onStop, so scripts do not run while
                // the page is hidden.
                webSettings.setJavaScriptEnabled(true);
            }
        }

    }

    @Override
    protected void onPause() {
        super.onPause();
        if (webView != null) {
            webView.onPause();
        }

    }

    @Override
    protected void onStop() {
        super.onStop();
        if (webView != null) {
            if (webSettings != null) {
                webSettings.setJavaScriptEnabled(false);
            }
        }

    }

    @Override
    protected void onDestroy() {
        // Removes a pending MSG_LOAD_URL so loadPage cannot run after webView is set to null.
        if (messageHandler != null) {
            messageHandler.removeCallbacksAndMessages(null);
        }
        if (webView != null) {
            webView.clearHistory();
            ((ViewGroup) webView.getParent()).removeView(webView);
            webView.destroy();
            webView = null;
        }
        super.onDestroy();
    }
}
