/*
 * Base activity that hosts a Tencent bridge web view. initData reads url and title from intent
 * extras. initView finds the title frame and web view and extends the user agent. requestNetData
 * loads the url when shouldLoadOnRequest is true. appendShareCode checks connectivity first:
 * offline it shows the no-network state with a retry that calls it again, and online it shows
 * content and opens the url. openUrl loads web schemes in the view and hands other schemes to the
 * system. Back steps through page history before leaving, and onDestroy clears queued messages and
 * destroys the view.
 */
package com.peltebex.weddinglightning.baserooter.webview;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.common.log.Logger;
import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.peltebex.app.layoutview.StateLayout;
import library.util.ToastUtil;
import com.peltebex.app.util.ViewUtil;
import com.peltebex.weddinglightning.R;
import com.peltebex.weddinglightning.baserooter.HaloBaseShareActivity;
import com.peltebex.weddinglightning.baserooter.login.LoginActivity;
import com.tencent.smtt.sdk.WebSettings;

import library.common.net.NetworkUtil;
import library.util.ClickFilter;
import library.util.StringUtils;

public class HaloBaseBridgeTenCentWebViewActivity extends HaloBaseShareActivity {

    /**
     * Codes handled by handler: MSG_LOAD_PAGE loads url through appendShareCode, and
     * MSG_RELOAD_PAGE runs initWebView again.
     */
    public static final int MSG_LOAD_PAGE = 0;
    public static final int MSG_RELOAD_PAGE = 1;

    public static final String WEBSITE_TITLE_EXTRA = "website_title";
    public static final String WEB_SITE_EXTRA = "web_site";
    public String url;
    public BridgeWebView webView;
    public FrameLayout titleFrame;
    /**
     * When false, requestNetData skips the automatic load of url and leaves loading to other
     * callers.
     */
    public boolean shouldLoadOnRequest = true;
    public ViewGroup rootView;

    /**
     * Starts the base activity with url and title extras; unlike the subclass launchers it applies
     * no transition animation.
     */
    public static void launch(Context context, String webUrl, String title) {
        Intent intent = new Intent(context, HaloBaseBridgeTenCentWebViewActivity.class);
        intent.putExtra(WEB_SITE_EXTRA, webUrl);
        intent.putExtra(WEBSITE_TITLE_EXTRA, title);
        context.startActivity(intent);
    }

    @Override
    public void setView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_base_tencent_bridge_webview);
    }

    @Override
    public void initData() {
        url = getIntent().getStringExtra(WEB_SITE_EXTRA);
        String intentTitle = getIntent().getStringExtra(WEBSITE_TITLE_EXTRA);
        // Skipped when mTopBarCenterTitle is null, so a layout without that view still starts.
        if (mTopBarCenterTitle != null) {
            StringUtils.setTextAndVisibility(mTopBarCenterTitle, intentTitle, false);
        }
    }

    @Override
    public void initView() {
        initWebView();
    }

    @Override
    public void requestNetData() {
        super.requestNetData();
        if (shouldLoadOnRequest) appendShareCode(url);
    }

    private void initWebView() {
        titleFrame = ((FrameLayout) findViewById(R.id.frameTitle));
        webView = (BridgeWebView) ViewUtil.findView(mDecorView, R.id.webview_tenxun);
        WebSettings webSettings = webView.getSettings();
        // Appends a suffix to the existing user agent instead of replacing it, so pages keep the
        // default agent and can also tell this app by the added marker.
        webSettings.setUserAgentString(webSettings.getUserAgentString() + "; haloquickWedding|Android");
    }

    @Override
    protected void onDestroy() {
        // Pending messages are removed first so no queued load or re-init runs after the view is
        // destroyed; the view is then cleared, destroyed and nulled before super.
        if (handler != null) handler.removeCallbacksAndMessages(null);
        if (webView != null) {
            webView.clearHistory();
            webView.destroy();
            webView = null;
        }
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back goes to the previous page while there is history; only on the first page does the
        // activity handle back itself.
        if (keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case MSG_LOAD_PAGE:
                    appendShareCode(url);
                    break;
                case MSG_RELOAD_PAGE:
                    initWebView();
                    break;
            }
        }
    };

    /**
     * Gatekeeper for every load from this class: without network it stops and installs a retry,
     * and with network it opens pageUrl unless that is empty.
     */
    public void appendShareCode(final String pageUrl) {
        if (!NetworkUtil.isNetworkAvailable(HaloBaseBridgeTenCentWebViewActivity.this)) {
            ToastUtil.show(HaloBaseBridgeTenCentWebViewActivity.this, getResources().getString(R.string.no_network_please_check));
            showNoNetworkView();
            mStateLayout.setRefreshListener(new StateLayout.OnRefreshListener() {
                @Override
                public void onRefresh() {
                    // Retries are throttled to one per 800 ms and ignore an empty url; a retry
                    // re-enters this method, so the network is checked again each time.
                    if (!ClickFilter.isFastClickWithin(800)) {
                        if (TextUtils.isEmpty(pageUrl)) return;
                        appendShareCode(pageUrl);
                    }
                }

                @Override
                public void onLogin() {
                    LoginActivity.startLoginForResult(HaloBaseBridgeTenCentWebViewActivity.this);
                }
            });
            return;
        }
        // With a null mStateLayout nothing loads, even when the network is up.
        if (mStateLayout != null) {
            mStateLayout.showContent();
            if (!TextUtils.isEmpty(pageUrl)) openUrl(pageUrl);
        }
    }


    /**
     * http:, https: and file: urls load in the web view; anything else, e.g. a tel: url, goes to
     * the system as ACTION_VIEW, and a failure to start it is only logged. preview_url must be
     * non-null.
     */
    protected void openUrl(String preview_url) {
        if (preview_url.startsWith("http:") || preview_url.startsWith("https:") || preview_url.startsWith("file:")) {
            webView.loadUrl(preview_url);
        } else {
            try {
                Uri uri = Uri.parse(preview_url);
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                startActivity(intent);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        Logger.e("preview_url", "preview_url:" + preview_url);
    }
}
