// Stand-in for JsBridge (not served here): a browser-chrome client that hands the
// page's file choosers to a listener.
package com.github.lzyzsd.jsbridge;

import android.net.Uri;
import android.webkit.ValueCallback;

import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebView;

public class BridgeWebChromeClient extends WebChromeClient {
    private FileChooserListener listener;

    public interface FileChooserListener {
        /** A chooser for one file, as pages asked before Android 5. */
        void openFileChooser(ValueCallback<Uri> uploadFile);

        /** A chooser for files, as pages ask from Android 5 on. */
        void showFileChooser(ValueCallback<Uri[]> filePathCallback);
    }

    public BridgeWebChromeClient setFileChooserListener(FileChooserListener listener) {
        this.listener = listener;
        return this;
    }

    public void openFileChooser(ValueCallback<Uri> uploadFile, String acceptType, String capture) {
        if (listener != null) {
            listener.openFileChooser(uploadFile);
        }
    }

    @Override
    public boolean onShowFileChooser(WebView view, ValueCallback<Uri[]> filePathCallback,
                                     android.webkit.WebChromeClient.FileChooserParams params) {
        if (listener == null) {
            return false;
        }
        listener.showFileChooser(filePathCallback);
        return true;
    }
}
