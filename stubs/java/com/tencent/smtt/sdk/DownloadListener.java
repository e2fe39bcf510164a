// Stand-in for the Tencent X5 browser (not served here): the download callback; it is the platform's.
package com.tencent.smtt.sdk;

public interface DownloadListener extends android.webkit.DownloadListener {
}
