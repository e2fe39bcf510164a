/*
 * Wraps an inflated layout in a new Dialog each time show() runs, with fluent setters that only
 * record size, gravity, animation, cancel and background options. The constructor inflates the
 * layout once and passes it to initView, so the same content view moves into every new dialog.
 * show() applies the recorded options to the window, shows it, then calls onShown. Both
 * dismiss-listener setters act on the current dialog field, so they work only after show() and
 * must be called again after each later show().
 */
package library.base.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;

import com.peltebex.app.R;
import com.peltebex.app.util.ScreenUtil;

import library.util.ClickFilter;

/**
 * Dialog基类
 */
public abstract class BaseDialog2 implements View.OnClickListener {

    /**
     * -100 means no width was set, and show() then uses 300 dp. Any other value, including
     * MATCH_PARENT or WRAP_CONTENT, goes straight into the window's layout width.
     */
    private int width = -100;
    public static final int MATCH_PARENT = -1;
    private int height = -100;
    public static final int WRAP_CONTENT = -2;
    /**
     * -1 keeps the theme's window animation. Any other value, including 0 from
     * setAnimEnabled(false), is applied in show().
     */
    private int windowAnimations = -1;
    /**
     * -1 makes show() fall back to Gravity.CENTER.
     */
    private int gravity = -1;
    private boolean cancelable = true;
    private boolean canceledOnTouchOutside = true;
    public Dialog dialog;
    public View contentView;
    public Activity activity;
    private DialogInterface.OnDismissListener onDismissListener;
    private boolean useBlackBackground = true;
    private LayoutInflater layoutInflater;
    private InputMethodManager inputMethodManager;

    public BaseDialog2(Activity activity, int contentId) {
        this.activity = activity;
        this.inputMethodManager = (InputMethodManager) this.activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        this.layoutInflater = LayoutInflater.from(activity);
        this.contentView = layoutInflater.inflate(contentId, null, false);
        // This runs before the subclass constructor body and its field initializers, so subclass
        // fields are not yet assigned inside initView.
        this.initView(contentView);
    }

    public BaseDialog2 setWidth(int width) {
        this.width = width;
        return this;
    }

    public BaseDialog2 setCancelable(boolean cancelable) {
        this.cancelable = cancelable;
        return this;
    }

    /**
     * 显示之后的初始化方法
     */
    protected abstract void onShown();

    /**
     * 设置Dismiss事件，同时移除界面
     */
    public void setOnDismissListenerAndDetach(DialogInterface.OnDismissListener onDismissListener) {
        // A view can have only one parent, so the content is taken out of its dialog window
        // once that dialog is dismissed, so a later show() can reuse it.
        this.onDismissListener = onDismissListener;
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface d) {
                // The d == dialog check stops a late callback from an older dialog from detaching
                // the view after a newer show() has already moved it.
                if (d == dialog && contentView != null && contentView.getParent() != null) {
                    ((ViewGroup) contentView.getParent()).removeView(contentView);
                }
                if (BaseDialog2.this.onDismissListener != null) {
                    BaseDialog2.this.onDismissListener.onDismiss(d);
                }
            }
        });
    }

    /**
     * 设置Dismiss事件
     */
    public void setOnDismissListener(DialogInterface.OnDismissListener onDismissListener) {
        this.onDismissListener = onDismissListener;
        // Unlike setOnDismissListenerAndDetach, this leaves the content view inside the dismissed
        // dialog's window until the next show() removes it.
        dialog.setOnDismissListener(this.onDismissListener);
    }

    /**
     * 初始化界面
     */
    protected abstract void initView(View contentView);


    public BaseDialog2 setHeight(int height) {
        this.height = height;
        return this;
    }

    public BaseDialog2 setCanceledOnTouchOutside(boolean canceledOnTouchOutside) {
        this.canceledOnTouchOutside = canceledOnTouchOutside;
        return this;
    }

    protected void onDismissed() {

    }

    /**
     * 显示在Window
     */
    public BaseDialog2 show() {
        int styleId = R.style.ViewDialog;
        if (!useBlackBackground)
            styleId = R.style.ViewDialogNoBlack;
        dialog = new Dialog(activity, styleId);
        // This is needed on every show after the first, unless setOnDismissListenerAndDetach
        // already removed the view.
        if (contentView.getParent() != null) {
            ((ViewGroup) contentView.getParent()).removeView(contentView);
        }
        dialog.setContentView(contentView);
        dialog.setCancelable(cancelable);
        dialog.setCanceledOnTouchOutside(canceledOnTouchOutside);
        Window window = dialog.getWindow();
        if (windowAnimations != -1) {
            window.setWindowAnimations(windowAnimations);
        }
        WindowManager.LayoutParams lp = window.getAttributes();
        // Example: with neither setter called, width and height both become dp2px(300), giving a
        // 300 by 300 dp window. setWidth(MATCH_PARENT) changes only the width, to -1.
        if (width == -100) {
            lp.width = ScreenUtil.dp2px(activity, 300.0F);
        } else {
            lp.width = width;
        }
        if (height == -100) {
            lp.height = ScreenUtil.dp2px(activity, 300.0F);
        } else {
            lp.height = height;
        }
        if (gravity != -1) {
            window.setGravity(gravity);
        } else {
            window.setGravity(Gravity.CENTER);
        }
        window.setAttributes(lp);
        View top = window.getDecorView();
        // Clearing the decor view padding lets the content take the full size set in lp.
        top.setPadding(0, 0, 0, 0);

        if (dialog != null && dialog.isShowing()) {
            return null;
        }

        dialog.show();
        onShown();
        return this;
    }

    public BaseDialog2 setWindowAnimations(int windowAnimations) {
        this.windowAnimations = windowAnimations;
        return this;
    }

    /** Off shows the window with no animation; on keeps the theme's (or the one set). */
    public BaseDialog2 setAnimEnabled(boolean animEnabled) {
        if (!animEnabled) this.windowAnimations = 0;
        return this;
    }

    public BaseDialog2 setUseBlackBackground(boolean useBlackBackground) {
        this.useBlackBackground = useBlackBackground;
        return this;
    }

    public BaseDialog2 setGravity(int gravity) {
        this.gravity = gravity;
        return this;
    }

    /**
     * 消失
     */
    public void dismiss() {
        // Does nothing before the first show() or when the dialog is already gone.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    @Override
    public void onClick(View v) {
        // The base handler only returns early when ClickFilter counts the click as fast within 800
        // ms.
        if (ClickFilter.isFastClickWithin(800)) {
            return;
        }
    }

}
