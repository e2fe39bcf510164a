// Stand-in for the Tencent IM demo presentation layer (not served here): the splash presenter. Once the
// screen's current work is done it sends the user on: home when signed in, else to login.
package com.tencent.qcloud.presentation.presenter;

import android.os.Handler;
import android.os.Looper;

import com.tencent.qcloud.presentation.viewfeatures.SplashView;

public class SplashPresenter {
    private final SplashView view;

    public SplashPresenter(SplashView view) {
        this.view = view;
    }

    public void start() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (view.isUserLogin()) {
                    view.navToHome();
                } else {
                    view.navToLogin();
                }
            }
        });
    }
}
