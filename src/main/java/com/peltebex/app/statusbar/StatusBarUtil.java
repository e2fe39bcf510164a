package com.peltebex.app.statusbar;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.peltebex.app.util.ScreenUtil;

/**
 * Status bar height and the layout under a see-through status bar.
 */
public class StatusBarUtil {

    /**
     * The system's status bar height in px, or 0 where the system defines none; also kept in
     * {@link ScreenUtil#statusBarHeight}.
     */
    public static int getStatusBarHeight(Context context) {
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        ScreenUtil.statusBarHeight = id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
        return ScreenUtil.statusBarHeight;
    }

    /**
     * Lets the activity's content run under a transparent status bar and moves the view's content
     * down by the status bar height, so its title stays below the bar.
     */
    public static void setStatusBarPadding(Context context, View view) {
        if (context instanceof Activity) {
            Window window = ((Activity) context).getWindow();
            if (Build.VERSION.SDK_INT >= 21) {
                window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                window.setStatusBarColor(Color.TRANSPARENT);
                View decor = window.getDecorView();
                decor.setSystemUiVisibility(decor.getSystemUiVisibility()
                        | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            } else {
                window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            }
        }
        if (view == null) {
            return;
        }
        int height = getStatusBarHeight(context);
        view.setPadding(view.getPaddingLeft(), view.getPaddingTop() + height,
                view.getPaddingRight(), view.getPaddingBottom());
        if (view.getLayoutParams() != null && view.getLayoutParams().height > 0) {
            view.getLayoutParams().height += height;
        }
    }

    public static void setTopPadding(Context context, View view) {
        setStatusBarPadding(context, view);
    }
}
