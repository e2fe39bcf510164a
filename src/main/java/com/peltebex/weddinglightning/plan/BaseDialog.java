/*
 * Abstract base that wraps an Android Dialog around a layout chosen by a subclass. The constructor
 * inflates getLayoutId(), passes the view to initView(), and then builds the Dialog through
 * initDialog() so it is not cancelled by outside touches and uses the ViewDialog style. Gravity,
 * size and animation setters act on the window captured when the Dialog was built. show() runs
 * initData() before each display. A separate MaterialDialog progress indicator is held in
 * progressDialog: showLoading() and showPleaseWait() create it, and dismissLoading() tears it
 * down, which dismiss() also does.
 */
package com.peltebex.weddinglightning.plan;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.afollestad.materialdialogs.MaterialDialog;
import com.peltebex.app.util.ScreenUtil;
import com.peltebex.weddinglightning.R;
import library.special.dialog.DialogUtils;
import library.util.ClickFilter;

public abstract class BaseDialog implements View.OnClickListener {
    public Dialog dialog;
    public Context context;
    public View contentView; //内容视图
    private LayoutInflater inflater;
    private Window window; //获取对话框当前的参数值
    private MaterialDialog progressDialog;//加载等待
    /**
     * getLayoutId() and initView() are called from this superclass constructor, so they run before
     * the subclass's own field initializers and constructor body; they must not depend on fields
     * set there.
     */
    public BaseDialog(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        contentView = inflater.inflate(getLayoutId(), null, false);
        initView(contentView);
        // Calling initDialog again later replaces both dialog and window with the same
        // contentView, so gravity, size and animation set earlier must be applied again.
        initDialog(false, R.style.ViewDialog);
    }

    private void createDialog(int style) {
        dialog = new Dialog(context, style);
        dialog.setContentView(contentView);
        dialog.setCanceledOnTouchOutside(false);
        window = dialog.getWindow();
    }

    /**
     * Layout id
     */
    protected abstract int getLayoutId();

    /**
     * 设置弹窗显示的位置
     */
    public void setGravity(int gravity) {
        window.setGravity(gravity);
    }

    /**
     * 设置弹窗的宽高（dp）
     */
    public void setSize(int x, int y) {
        // x and y are in dp and are converted to pixels with ScreenUtil.dp2px before they are
        // written into the window attributes.
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = ScreenUtil.dp2px(context, (float) x);
        lp.height = ScreenUtil.dp2px(context, (float) y);
        window.setAttributes(lp);
    }


    //设置dialog按键监听
    public void setOnKeyListener(DialogInterface.OnKeyListener listener) {
        dialog.setOnKeyListener(listener);
    }

    /**
     * Init View
     */
    protected abstract void initView(View view);

    /**
     * Show loading dialog
     */
    public void showLoading(String message) {
        // Each call overwrites progressDialog, so dismissLoading and updateLoadingMessage only
        // reach the dialog from the latest call.
        progressDialog = DialogUtils.showMessage(context, message);
        if (progressDialog != null && !progressDialog.isShowing()) {
            progressDialog.show();
        }
    }

    /**
     * 设置为true,点击空白处关闭dialog
     */
    public void setCanceledOnTouchOutside(boolean isCanceled) {
        dialog.setCanceledOnTouchOutside(isCanceled);
    }

    /**
     * 设置弹窗
     */
    public void initDialog(boolean isCanceled, int style) {
        dialog = new Dialog(context, style);
        dialog.setContentView(contentView);
        dialog.setCanceledOnTouchOutside(isCanceled);
        window = dialog.getWindow();
    }

    /**
     * Init Data
     */
    protected abstract void initData();

    /**
     * 设置弹窗动画
     */
    public void setWindowAnimations(int ids) {
        window.setWindowAnimations(ids);
    }

    /**
     * 设置显示的文字，如（加载中...）
     */
    public void updateLoadingMessage(String message) {
        if (progressDialog != null) {
            progressDialog.setContent(message);
        }
    }

    /**
     * Show Dialog
     */
    public void show() {
        // initData runs on every call, even when the dialog is already showing or the Activity is
        // finishing and nothing is shown.
        initData();
        // activity已经finish就不要弹窗了
        if ((dialog == null || !dialog.isShowing())
                && (context == null || !(context instanceof Activity) || !((Activity) context).isFinishing())) {
            // The dialog is shown only if it is not already visible and the context is not a
            // finishing Activity; a context that is not an Activity always passes that check.
            dialog.show();
        }
    }

    /**
     * Dismiss Dialog
     */
    public void dismiss() {
        if (dialog != null && dialog.isShowing()) {
            // The loading indicator is closed first so that it does not outlive the dialog it
            // belongs to.
            dismissLoading();
            dialog.dismiss();
        }
    }

    public void showPleaseWait() {
        progressDialog = DialogUtils.showMessage(context, context.getResources().getString(R.string.common_please_wait));
        if (progressDialog != null && !progressDialog.isShowing()) {
            progressDialog.show();
        }
    }

    public void dismissLoading() {
        if (progressDialog != null) {
            progressDialog.dismiss();
            progressDialog.cancel();
            // Clearing the reference makes a later updateLoadingMessage do nothing and makes the
            // next showLoading build a fresh indicator.
            progressDialog = null;
        }
    }

    @Override
    public void onClick(View v) {
        // Returns early when ClickFilter reports a click within 800 ms; the base body does nothing
        // else.
        if (ClickFilter.isFastClickWithin(800)) return;
    }
}
