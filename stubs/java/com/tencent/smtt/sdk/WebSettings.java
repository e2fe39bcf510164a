// Stand-in for the Tencent X5 browser (not served here): a WebView's settings, handed on to
// android.webkit's. Settings that the platform no longer has are taken and kept nowhere.
package com.tencent.smtt.sdk;

/**
 * Wraps the android.webkit.WebSettings passed in by the same package, and each setter it doesn't
 * drop passes its value straight on to that platform object, so settings reach the system WebView.
 */
public class WebSettings {
    private final android.webkit.WebSettings settings;

    WebSettings(android.webkit.WebSettings settings) {
        this.settings = settings;
    }

    public void setJavaScriptEnabled(boolean enabled) { settings.setJavaScriptEnabled(enabled); }
    public void setJavaScriptCanOpenWindowsAutomatically(boolean enabled) { settings.setJavaScriptCanOpenWindowsAutomatically(enabled); }
    public void setPluginsEnabled(boolean enabled) { }
    public void setUseWideViewPort(boolean use) { settings.setUseWideViewPort(use); }
    public void setLoadWithOverviewMode(boolean overview) { settings.setLoadWithOverviewMode(overview); }
    public void setDisplayZoomControls(boolean enabled) { settings.setDisplayZoomControls(enabled); }
    public void setAllowFileAccess(boolean allow) { settings.setAllowFileAccess(allow); }
    public void setLoadsImagesAutomatically(boolean flag) { settings.setLoadsImagesAutomatically(flag); }
    public void setCacheMode(int mode) { settings.setCacheMode(mode); }
    public void setAppCacheEnabled(boolean enabled) { }
    public void setAppCacheMaxSize(long size) { }
    public void setDatabaseEnabled(boolean enabled) { settings.setDatabaseEnabled(enabled); }
    public void setDomStorageEnabled(boolean enabled) { settings.setDomStorageEnabled(enabled); }
    public void setSupportMultipleWindows(boolean support) { settings.setSupportMultipleWindows(support); }
    public void setGeolocationEnabled(boolean enabled) { settings.setGeolocationEnabled(enabled); }
    public void setMixedContentMode(int mode) { settings.setMixedContentMode(mode); }
    public void setUserAgentString(String ua) { settings.setUserAgentString(ua); }
    public String getUserAgentString() { return settings.getUserAgentString(); }
}
