/*
 * Keeps one process-wide instance built from the application context. initSceneByJson sets the
 * scene color from the app theme color resource, and getSceneColor returns that value, or 0 until
 * initSceneByJson has run once.
 */
package com.peltebex.lcdiy.manager;

import android.content.Context;

import com.m7.imkfsdk.R;

/**
 * 自定义背景的管理类
 * @deprecated 已废弃
 */
@Deprecated
public class StaticSceneManager {
    private static StaticSceneManager instance;
    public int mSceneColor;
    private Context context;

    public static StaticSceneManager getInstance(Context context) {
        if (instance == null) {
            synchronized (StaticSceneManager.class) {
                if (instance == null) {
                    // Only the application context is kept, so the singleton holds no Activity;
                    // contexts passed to later getInstance calls are not used.
                    instance = new StaticSceneManager(context.getApplicationContext());
                }
            }
        }
        return instance;
    }

    private StaticSceneManager(Context context) {
        this.context = context;
    }

    public void initSceneByJson(String result) {
        mSceneColor = context.getResources().getColor(R.color.app_theme_main_color);
    }

    public int getSceneColor() {
        return mSceneColor;
    }

}
