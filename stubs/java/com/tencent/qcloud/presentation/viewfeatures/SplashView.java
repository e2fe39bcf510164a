// Stand-in for the Tencent IM demo presentation layer (not served here): the splash screen as its presenter sees it.
package com.tencent.qcloud.presentation.viewfeatures;

public interface SplashView {
    void navToHome();

    void navToLogin();

    boolean isUserLogin();
}
