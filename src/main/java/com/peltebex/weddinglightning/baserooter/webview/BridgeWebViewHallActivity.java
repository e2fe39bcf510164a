/*
 * Bridged web view variant that changes only bar styling: it answers false to isSetWhiteTitleBar,
 * uses dark status-bar text, and sets a black navigation bar on devices that have one. Two
 * launchers start it with url and title extras. One of them also passes 0 for the action-bar
 * extra, so the inherited initView hides the title frame.
 */
package com.peltebex.weddinglightning.baserooter.webview;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.gyf.barlibrary.ImmersionBar;
import com.peltebex.weddinglightning.R;

public class BridgeWebViewHallActivity extends BridgeWebViewActivity {
    /**
     * The context must be an Activity, since it is cast to apply the slide transition after
     * starting.
     */
    public static void launchHall(Context context, String webUrl, String title) {
        Intent intent = new Intent(context, BridgeWebViewHallActivity.class);
        intent.putExtra(WEB_SITE_EXTRA, webUrl);
        intent.putExtra(WEBSITE_TITLE_EXTRA, title);
        context.startActivity(intent);
        // 设置进场和出场的动画
        ((Activity) context).overridePendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_to_left);
    }

    /**
     * Adds HAS_ACTION_BAR_EXTRA 0 to hide the title frame; the transition is applied only when the
     * context is an Activity.
     */
    public static void launchHallWithoutActionBar(Context context, String webUrl, String title) {
        Intent intent = new Intent(context, BridgeWebViewHallActivity.class);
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

    @Override
    protected boolean isSetWhiteTitleBar() {
        return false;
    }

    @Override
    protected void setNavigationBar() {
        // Does nothing when the immersion bar is absent, and the black color applies only when the
        // device reports a navigation bar.
        if (mImmersionBar != null) {
            if (ImmersionBar.hasNavigationBar(this)) {
                mImmersionBar.navigationBarColor(R.color.black)
                        .init();
            }
        }
    }

    @Override
    protected void setStatusBar() {
        if (mImmersionBar != null) {
            mImmersionBar.statusBarDarkFont(true).init();
        }
    }
}
