/*
 * Runs the same bridged web page as BridgeWebViewActivity with light-page styling: dark status-bar
 * text and a white system navigation bar. The launchers mirror the base ones but start this class,
 * so the inherited initView reads the same extras. Only the two bar overrides differ from the
 * parent.
 */
package com.peltebex.weddinglightning.webview;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.gyf.barlibrary.ImmersionBar;
import com.peltebex.weddinglightning.R;

public class BridgeWebViewNavigationBarActivity extends BridgeWebViewActivity {

    /**
     * 深色状态栏字体、白色导航栏的webview
     *
     * @param context  上下文
     * @param webSite  要打开的h5链接地址
     * @param pageName 要打开的h5页面名称
     */
    public static void openNavigationBarPage(Context context, String webSite, String pageName) {
        Intent intent = new Intent(context, BridgeWebViewNavigationBarActivity.class);
        intent.putExtra("web_site", webSite);
        intent.putExtra("website_title", pageName);
        context.startActivity(intent);
        ((Activity) context).overridePendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_to_left);
    }

    /**
     * 无标题栏的深色状态栏字体、白色导航栏的webview
     *
     * @param context  上下文
     * @param webSite  要打开的h5链接地址
     * @param pageName 要打开的h5页面名称
     */
    public static void openNavigationBarPageWithoutActionBar(Context context, String webSite, String pageName) {
        // Like the base launcher, this passes 0 so the top bar is hidden, and the transition is
        // applied only when the context is an Activity.
        Intent intent = new Intent(context, BridgeWebViewNavigationBarActivity.class);
        intent.putExtra("web_site", webSite);
        intent.putExtra("website_title", pageName);
        intent.putExtra("website_title", pageName);
        intent.putExtra(hasActionBarExtra, 0);
        context.startActivity(intent);
        if (context instanceof Activity) {
            ((Activity) context).overridePendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_to_left);
        }
    }

    @Override
    protected void setStatusBar() {
        // Skipped while mImmersionBar is null; statusBarDarkFont(true) keeps the status-bar text
        // readable against a light page.
        if (mImmersionBar != null) {
            mImmersionBar.statusBarDarkFont(true)
                    .keyboardEnable(true)
                    .navigationBarWithKitkatEnable(false)
                    .init();
        }
    }

    @Override
    protected void setNavigationBar() {
        if (mImmersionBar != null) {
            // Devices without a navigation bar are left unchanged; the others get a white bar.
            if (ImmersionBar.hasNavigationBar(this)) {
                mImmersionBar.navigationBarColor(com.peltebex.weddinglightning.R.color.white).init();
            }
        }
    }
}
