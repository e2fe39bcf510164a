/*
 * Opens the URL from the web_site extra in a BridgeWebView and shows the website_title extra in
 * the top bar. requestNetData calls loadPage, which either shows the no-network view with a retry
 * hook or shows the content and hands the URL to openUrl. The back key steps through web history
 * before leaving, and onDestroy releases the web view.
 */
package com.peltebex.weddinglightning.invitationcard;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;

import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.peltebex.app.layoutview.StateLayout;
import library.util.ToastUtil;
import com.peltebex.app.util.ViewUtil;
import com.peltebex.weddinglightning.PelteBexApplication;
import com.peltebex.weddinglightning.R;
import com.peltebex.weddinglightning.baserooter.HaloBaseShareActivity;
import com.peltebex.weddinglightning.baserooter.login.LoginActivity;
import com.common.log.Logger;

import library.util.ClickFilter;
import library.util.StringUtils;
import library.common.net.NetworkUtil;

public class HaloBaseBridgeWebViewActivity extends HaloBaseShareActivity implements View.OnClickListener {

    public static final String WEB_SITE_KEY = "web_site";
    public static final String WEBSITE_TITLE_KEY = "website_title";
    public BridgeWebView webView;
    public String siteUrl;


    @Override
    public void setView(Bundle savedInstanceState) {
        // Does not call super.setView, so this layout is the only setup done here.
        setContentView(R.layout.activity_base_tencent_webview);
    }

    @Override
    public void initView() {
        super.initView();
        initWebView();
    }

    private void initWebView() {
        webView = (BridgeWebView) ViewUtil.findView(mDecorView, R.id.webview_tenxun);
    }

    @Override
    public void initData() {
        siteUrl = getIntent().getStringExtra(WEB_SITE_KEY);
        String title = getIntent().getStringExtra(WEBSITE_TITLE_KEY);
        if (mTopBarCenterTitle != null) {
            StringUtils.setTextAndVisibility(mTopBarCenterTitle, title, false);
        }
    }


    @Override
    public void requestNetData() {
        loadPage(siteUrl);
    }


    /**
     * Offline, the refresh callback retries loadPage with the same URL, ignoring taps within 800
     * ms of each other, and the login callback opens LoginActivity. Online, the URL is opened only
     * when mStateLayout exists and the URL is non-empty.
     */
    public void loadPage(final String url) {

        if (!NetworkUtil.isNetworkAvailable(this)) {
            ToastUtil.showToast(this, PelteBexApplication.getInstance().getString(R.string.no_network_please_check));
            if (mStateLayout != null) {
                mStateLayout.showNoNetworkView();
                mStateLayout.setRefreshListener(new StateLayout.RefreshListener() {
                    @Override public void onLoginClick() {
                        HaloBaseBridgeWebViewActivity.this.startActivity(LoginActivity.class);
                    }

                    @Override public void onRefresh() {
                        if(ClickFilter.isFastClickWithin(800)){
                            return;
                        }
                        if (!TextUtils.isEmpty(url)) {
                            loadPage(url);
                        }
                    }
                });
            }
        } else {
            if (mStateLayout != null) {
                mStateLayout.showContentView();
                if (!TextUtils.isEmpty(url)) {
                    openUrl(url);
                }
            }
        }
    }

    /**
     * http, https and file URLs load inside the web view. Any other scheme, such as tel: or
     * mailto:, goes to the system as ACTION_VIEW, and an exception from that, such as no app to
     * handle it, is only printed. The URL must be non-null because startsWith is called on it.
     */
    protected void openUrl(final String url) {
        if (url.startsWith("http:") || url.startsWith("https:") || url.startsWith("file:")) {
            webView.loadUrl(url);
            Logger.e("preview_url", "preview_url_load:" + url);
        } else {
            try {
                Uri uri = Uri.parse(url);
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                startActivity(intent);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        Logger.e("preview_url", "preview_url:" + url);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed only while the web view has history to return to.
        if (keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) {
            webView.goBack(); //goBack()表示返回WebView的上一页面
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        // Clears history and destroys the web view before super.onDestroy, then nulls the field so
        // later code cannot reach the destroyed view.
        if (webView != null) {
            webView.clearHistory();
            webView.destroy();
            webView = null;
        }
        super.onDestroy();
    }
}
