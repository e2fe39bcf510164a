/*
 * Web view activity that intercepts every navigation to route payment links. Its WebViewClient
 * passes each url to handleUrl, which takes one of three paths. Urls starting with alipayScheme
 * open through the system when alipayPackage is installed. Urls containing alipayHost open the
 * market page for that package. All other urls go to openUrl. A load error clears the page, shows
 * the no-network state and installs a retry that reopens url once the network is back. needsReload
 * records whether the last navigation went to the payment scheme, and it picks which retry
 * listener is installed.
 */
package com.peltebex.weddinglightning.baserooter.webview;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import com.peltebex.app.layoutview.StateLayout;
import library.util.ToastUtil;
import com.peltebex.weddinglightning.PelteBexApplication;
import com.peltebex.weddinglightning.R;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import java.util.List;

import library.common.net.NetworkUtil;
import library.util.ClickFilter;

public class HaloBasePayWebView extends HaloBaseBridgeTenCentWebViewActivity {

    /**
     * Values matched in handleUrl: a scheme prefix, a host substring, and the package used for the
     * install check and the market link.
     */
    protected String alipayScheme = "alipays";
    protected String alipayHost = "https://t.alipayobjects.com";
    protected String alipayPackage = "com.eg.android.AlipayGphone";
    protected boolean needsReload = false;

    @Override
    public void initView() {
        super.initView();
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                showNetworkError();
                super.onReceivedError(view, errorCode, description, failingUrl);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                handleUrl(view, url);
                return true;
            }
        });

    }

    private void handleUrl(WebView view, String url) {
        // Checked in this order, so a url starting with the scheme never reaches the host test,
        // e.g. an alipays url goes to the payment app even if it also contains the host.
        if (url.startsWith(alipayScheme)) {
            needsReload = true;
            openAppIfInstalled(alipayPackage, url);
        } else if (url.contains(alipayHost)) {
            needsReload = false;
            openMarket(alipayPackage);
        } else {
            needsReload = false;
            openUrl(url);
        }
    }

    /**
     * When the package is missing, getPackageInfo throws NameNotFoundException, which is caught
     * and logged, so nothing opens.
     */
    private void openAppIfInstalled(String packageName, String url) {
        try {
            PackageInfo pi = getPackageManager().getPackageInfo(packageName, 0);
            Intent resolveIntent = new Intent(Intent.ACTION_MAIN, null);
            resolveIntent.setPackage(pi.packageName);
            List<ResolveInfo> apps = getPackageManager().queryIntentActivities(resolveIntent, 0);
            ResolveInfo ri = apps.iterator().next();
            Log.e("startActivity", "" + ri);
            if (ri != null) {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * Opens the store listing through a market: uri; if no app can handle it, the toast asks the
     * user to install an app market.
     */
    public void openMarket(String packageName) {
        try {
            Uri uri = Uri.parse("market://details?id=" + packageName);
            Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
            goToMarket.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(goToMarket);
        } catch (Exception e) {
            ToastUtil.show(this, "您没有安装应用市场,请先安装应用市场");
        }
    }

    private void showNetworkError() {
        ToastUtil.show(this, PelteBexApplication.getInstance().getString(R.string.no_network_please_check));
        // Replaces the failed page with empty content before the no-network state is shown over
        // it.
        webView.loadData("", "text/html", "UTF-8");
        if (mStateLayout != null) {
            mStateLayout.showNoNetwork();
        }
        // Both listeners throttle taps to one per 600 ms and reopen url only when the network is
        // back, otherwise they show the no-network state again; only the second ignores an empty
        // url.
        if (needsReload) {
            mStateLayout.setRefreshListener(new StateLayout.OnRefreshListener() {
                @Override
                public void onRefresh() {
                    if (!ClickFilter.isFastClickWithin(600)) {
                        if (NetworkUtil.isNetworkAvailable(HaloBasePayWebView.this)) {
                            mStateLayout.showContent();
                            openUrl(url);
                        } else {
                            mStateLayout.showNoNetwork();
                            ToastUtil.show(HaloBasePayWebView.this, PelteBexApplication.getInstance().getString(R.string.no_network_please_check));
                            return;
                        }
                    }
                }

                @Override
                public void onLogin() {

                }
            });
        } else {
            mStateLayout.setRefreshListener(new StateLayout.OnRefreshListener() {
                @Override
                public void onRefresh() {
                    if (!ClickFilter.isFastClickWithin(600)) {
                        if (TextUtils.isEmpty(url)) return;
                        if (NetworkUtil.isNetworkAvailable(HaloBasePayWebView.this)) {
                            mStateLayout.showContent();
                            openUrl(url);
                        } else {
                            mStateLayout.showNoNetwork();
                            ToastUtil.show(HaloBasePayWebView.this, PelteBexApplication.getInstance().getString(R.string.no_network_please_check));
                            return;
                        }
                    }
                }

                @Override
                public void onLogin() {

                }
            });
        }
    }

}
