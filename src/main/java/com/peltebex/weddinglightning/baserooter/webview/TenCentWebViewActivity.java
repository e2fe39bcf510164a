/*
 * Subclass of the X5 web page activity that adds a launcher for itself and turns on the WebView's
 * loading progress bar.
 */
package com.peltebex.weddinglightning.baserooter.webview;

import android.app.Activity;
import android.content.Intent;

import com.peltebex.weddinglightning.R;

/**
 * @描述 腾讯内核的WebView封装
 */
public class TenCentWebViewActivity extends HaloBaseTenCentWebViewActivity {

    /**
     * Same extras and slide animation as start, but it opens this subclass.
     */
    public static void launch(Activity context, String url, String title) {
        Intent intent = new Intent(context, TenCentWebViewActivity.class);
        intent.putExtra(EXTRA_WEB_SITE, url);
        intent.putExtra(EXTRA_WEBSITE_TITLE, title);
        context.startActivity(intent);
        context.overridePendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_to_left);
    }

    @Override
    public void initView() {
        super.initView();
        //显示进度条
        webView.setHasLoadingProgress(true);
    }

}
