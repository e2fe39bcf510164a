/*
 * Runs the same bridged web page as BridgeWebViewActivity with dark-page styling: light status-bar
 * text and a black system navigation bar. The two launchers mirror the base ones but start this
 * class, so the inherited initView still reads the same extras. isSetWhiteTitleBar returns false
 * to opt out of the white title bar.
 */
package com.peltebex.weddinglightning.webview;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.gyf.barlibrary.ImmersionBar;
import com.peltebex.weddinglightning.R;

public class BridgeWebViewHallActivity extends BridgeWebViewActivity {
    /**
     * 婚礼大厅的webview
     *
     * @param context  上下文
     * @param webSite  要打开的h5链接地址
     * @param pageName 要打开的h5页面名称
     */
    public static void openHallPage(Context context, String webSite, String pageName) {
        Intent intent = new Intent(context, BridgeWebViewHallActivity.class);
        intent.putExtra("web_site", webSite);
        intent.putExtra("website_title", pageName);
        context.startActivity(intent);
        ((Activity) context).overridePendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_to_left);
    }

    /**
     * 无标题栏的婚礼大厅的webview
     *
     * @param context  上下文
     * @param webSite  要打开的h5链接地址
     * @param pageName 要打开的h5页面名称
     */
    public static void openHallPageWithoutActionBar(Context context, String webSite, String pageName) {
        // This launcher's 0 extra makes the inherited initView hide the top bar, and the
        // transition is applied only for an Activity context.
        Intent intent = new Intent(context, BridgeWebViewHallActivity.class);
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
    protected boolean isSetWhiteTitleBar() {
        return false;
    }

    @Override
    protected void setStatusBar() {
        // Does nothing until the base class has created mImmersionBar; statusBarDarkFont(false)
        // keeps the status-bar text light against the dark page.
        if (mImmersionBar != null) {
            mImmersionBar.statusBarDarkFont(false)
                    .keyboardEnable(true)
                    .navigationBarWithKitkatEnable(false)
                    .init();
        }
    }

    @Override
    protected void setNavigationBar() {
        if (mImmersionBar != null) {
            // The colour is set only on devices that report a navigation bar, and init applies it.
            if (ImmersionBar.hasNavigationBar(this)) {
                mImmersionBar.navigationBarColor(com.peltebex.weddinglightning.R.color.black).init();
            }
        }
    }
}
