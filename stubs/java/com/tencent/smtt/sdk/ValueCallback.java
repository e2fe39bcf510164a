// Stand-in for the Tencent X5 browser (not served here): a value callback; it is the platform's.
package com.tencent.smtt.sdk;

public interface ValueCallback<T> extends android.webkit.ValueCallback<T> {
}
