/*
 * Sets up a Tencent X5 WebView with JavaScript, storage, caching, cookies and a user-agent suffix,
 * and can lay a thin horizontal progress bar over the page. Construction runs applySettings, which
 * installs ProgressChromeClient and a download listener. showProgressBar or setHasLoadingProgress
 * then adds the bar and runs applySettings again. The chrome client reads the shared
 * hasLoadingProgress flag and progressBar field on each progress event, and onScrollChanged moves
 * the bar with the scroll offset so it stays at the top of the visible area.
 */
package library.special.webview.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.webkit.CookieSyncManager;
import android.webkit.WebSettings;
import android.widget.AbsoluteLayout;
import android.widget.ProgressBar;

import com.github.lzyzsd.jsbridge.NetworkUtil;
import com.peltebex.weddinglightning.R;
import com.tencent.smtt.sdk.DownloadListener;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebView;

public class ProgressXWebView extends WebView {

    private ProgressBar progressBar;
    /**
     * Height in pixels given to the bar's layout params when the bar is created.
     */
    private int progressHeight = 6; // 进度高

    /**
     * Read by ProgressChromeClient on every progress event. When it is false, any existing bar is
     * hidden instead of updated.
     */
    private boolean hasLoadingProgress = false;

    /**
     * Kept so the ProgressBar can be created later with the same context.
     */
    private Context context;

    public ProgressXWebView(Context context) {
        this(context, null);
    }

    public ProgressXWebView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ProgressXWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        setupWebView();
    }

    private void setupWebView() {
        applySettings();
    }

    private void applySettings() {
        setVerticalScrollBarEnabled(false);
        setHorizontalScrollBarEnabled(false);
        //支持javascript
        getSettings().setJavaScriptEnabled(true);
        //其他
        getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        //设置支持插件
        getSettings().setPluginsEnabled(true);
        //适应屏幕宽度
        getSettings().setUseWideViewPort(true);
        getSettings().setLoadWithOverviewMode(true);
        getSettings().setDisplayZoomControls(false);
        getSettings().setAllowFileAccess(true);
        // 设置可以打开多个window
        getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        // load js 图片
        getSettings().setLoadsImagesAutomatically(true);
        // 启动缓存
        if (NetworkUtil.isNetworkAvailable(getContext())) {
            // when has internet
            getSettings().setCacheMode(2);
        } else {
            // use cache
            getSettings().setCacheMode(1);
        }
        // 开启 Application Caches 功能
        getSettings().setAppCacheEnabled(true);
        // 开启 database storage API 功能
        getSettings().setDatabaseEnabled(true);
        // 开启 DOM storage API 功能
        getSettings().setDomStorageEnabled(true);
        // Passing the largest long puts no size limit of its own on the application cache.
        getSettings().setAppCacheMaxSize(Long.MAX_VALUE);
        // 多窗口模式
        getSettings().setSupportMultipleWindows(true);
        // 设置定位
        getSettings().setGeolocationEnabled(true);
        // 设置UA
        getSettings().setUserAgentString(getSettings().getUserAgentString() + "peltebex");
        // 同步 Cookie
        CookieSyncManager.createInstance(getContext());
        // createInstance must come before getInstance, which needs an existing instance. sync then
        // writes cookies held in memory to storage.
        CookieSyncManager.getInstance().sync();
        // Remote debugging is turned on only for debuggable builds on API 19 or later, where the
        // static setter exists.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT
                && (getContext().getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0) {
            WebView.setWebContentsDebuggingEnabled(true);
        }
        // 不允许混合内容
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        }
        // 添加progressbar
        setWebChromeClient(new ProgressChromeClient());
        // set download listener
        setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String s, String s1, String s2, String s3, long l) {
                // s is the download URL and is handed to whatever app handles ACTION_VIEW. The
                // remaining arguments are ignored.
                Uri uri = Uri.parse(s);
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                // Only an Activity context starts the intent here, and resolveActivity makes sure
                // some app can take it. If either check fails, the download is dropped without
                // notice.
                if (getContext() instanceof Activity && intent.resolveActivity(getContext().getPackageManager()) != null) {
                    ((Activity) getContext()).startActivity(intent);
                }
            }
        });
    }

    /**
     * Adds a bar only when the flag is true, using the given drawable resource. Each call that
     * passes true adds a new child bar, and the field then points to the newest one.
     */
    public void showProgressBar(boolean hasLoadingProgress, int progressBarDrawable) {
        this.hasLoadingProgress = hasLoadingProgress;
        if (this.hasLoadingProgress) {
            progressBar = new ProgressBar(context);
            progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
            Drawable drawable = getResources().getDrawable(progressBarDrawable);
            progressBar.setProgressDrawable(drawable);
            // AbsoluteLayout params at (0, 0) spanning the full width; onScrollChanged later casts
            // and moves them.
            progressBar.setLayoutParams(new AbsoluteLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, progressHeight, 0, 0));
            addView(progressBar);
        }
        // Re-applies every setting and reinstalls the chrome client and download listener.
        applySettings();
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        // Moves the bar to the current scroll offset (l, t) so it stays pinned to the top-left of
        // the visible area instead of scrolling off with the content. The cast depends on the
        // AbsoluteLayout params given when the bar was made.
        if (progressBar != null) {
            AbsoluteLayout.LayoutParams lp = (AbsoluteLayout.LayoutParams) progressBar.getLayoutParams();
            lp.x = l;
            lp.y = t;
            progressBar.setLayoutParams(lp);
        }
        super.onScrollChanged(l, t, oldl, oldt);
    }

    /**
     * Works like showProgressBar but always uses the progressbar_webview drawable.
     */
    public void setHasLoadingProgress(boolean hasLoadingProgress) {
        this.hasLoadingProgress = hasLoadingProgress;
        if (this.hasLoadingProgress) {
            progressBar = new ProgressBar(context);
            progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
            Drawable drawable = getResources().getDrawable(R.drawable.progressbar_webview);
            progressBar.setProgressDrawable(drawable);
            progressBar.setLayoutParams(new AbsoluteLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, progressHeight, 0, 0));
            addView(progressBar);
        }
        applySettings();
    }

    // 添加Progress监听
    public class ProgressChromeClient extends WebChromeClient {
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            // Example: events 30, 70 and 100 show the bar at 30, update it to 70, then hide it.
            // The next event below 100 makes it visible again.
            if (hasLoadingProgress) {
                if (progressBar != null) {
                    if (newProgress == 100) {
                        progressBar.setVisibility(GONE);
                    } else {
                        if (progressBar.getVisibility() == GONE) {
                            progressBar.setVisibility(VISIBLE);
                        }
                        progressBar.setProgress(newProgress);
                    }
                }
            } else {
                if (progressBar != null) {
                    progressBar.setVisibility(GONE);
                }
            }

            // Keeps the base client's handling of the event after the bar is updated.
            super.onProgressChanged(view, newProgress);
        }
    }
}
