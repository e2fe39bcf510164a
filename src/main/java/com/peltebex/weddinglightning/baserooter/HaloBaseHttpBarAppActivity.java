/*
 * Base activity that sets up the shared top bar, a StateLayout for loading, content, error and
 * empty views, and the immersive status bar, then maps network callbacks onto those views.
 * onCreate runs the parent's setup and then loadData, which here only shows the loading state when
 * autoShowLoading is true. A success callback shows content; a failure callback toasts the error,
 * shows the error view and cancels the timer. Views are looked up by id in the decor view and may
 * be absent, so stateLayout and the back image are null-checked before use. Login errors clear the
 * stored session and open the login screen, and a retry from the state layout or a return from
 * login with request code 8230 calls loadData again.
 */
package com.peltebex.weddinglightning.baserooter;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.gyf.barlibrary.ImmersionBar;
import com.peltebex.app.layoutview.StateLayout;
import com.peltebex.app.listener.OnSingleClickListener;
import library.util.ToastUtil;
import com.peltebex.app.util.ViewUtil;
import com.peltebex.weddinglightning.PelteBexApplication;
import com.peltebex.weddinglightning.R;
import com.peltebex.weddinglightning.baserooter.login.LoginActivity;
import com.peltebex.weddinglightning.baserooter.manager.LoginSession;
import com.umeng.analytics.MobclickAgent;

import library.base.bean.BaseHaloBean;
import library.base.topparent.BaseHttpAppActivity;

/**
 * @描述 带标题栏、状态布局和沉浸式状态栏的基础Activity
 */
public class HaloBaseHttpBarAppActivity extends BaseHttpAppActivity implements View.OnClickListener {


    /**
     * Read by loadData, which onCreate calls right after super.onCreate, so a subclass must change
     * it before that point for it to affect the first load.
     */
    public boolean autoShowLoading = true;//是否在请求前默认显示加载布局
    public View decorView;
    public FrameLayout titleFrame;

    public ImmersionBar immersionBar;
    public ImageView topBarBackImage;
    public TextView topBarLeftTitle;
    public TextView topBarCenterTitle;
    public TextView topBarRightTitle;
    public ImageView topBarRightImage;


    public StateLayout stateLayout;
    /**
     * Two dialogs are held apart: progressDialog belongs to showProgressDialog2 and
     * dismissProgressDialog, loadingDialog to showLoadingDialog and dismissLoadingDialog.
     */
    public LayoutDialog progressDialog;
    public LayoutDialog loadingDialog;
    /**
     * This class never starts the timer; it only cancels it on request failure and in onDestroy.
     */
    public CountDownTimer timer;


    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // If the parent's setup did not find stateLayout, showLoadingState is a no-op because of
        // its null check.
        loadData();
    }


    /**
     * 设置界面
     *
     * @param savedInstanceState
     */
    @Override
    public void setView(Bundle savedInstanceState) {
    }


    @Override
    public void initView() {
    }

    @Override
    public void initLayoutTag() {
        if (isImmersionEnabled()) {
            initImmersionBar();
        }
        decorView = getWindow().getDecorView();
        // Layouts without R.id.frameTitle leave titleFrame null, and setStatusBar then skips
        // ImmersionBar.setTitleBar.
        titleFrame = (FrameLayout) ViewUtil.findView(decorView, R.id.frameTitle);


        //如果自动添加状态转换界面
        stateLayout = (StateLayout) ViewUtil.findView(decorView, R.id.mStateLayout);
        // Does nothing when the layout has no R.id.mStateLayout.
        initStateLayout();
        //请在xxx.xml里添加R.id.mStateLayout对象
        topBarBackImage = (ImageView) ViewUtil.findView(decorView, R.id.topBarBack);
        if (topBarBackImage != null) {
            // Back arrow calls the overridden finish, so the keyboard is hidden and the slide-out
            // animation plays.
            topBarBackImage.setOnClickListener(new OnSingleClickListener() {
                @Override
                public void onSingleClick(View view) {
                    finish();
                }
            });
        }
        // Any of these can be null when the layout lacks the id; subclasses must check before
        // setting text or listeners.
        topBarLeftTitle = (TextView) ViewUtil.findView(decorView, R.id.topBarLeftTitle);
        topBarCenterTitle = (TextView) ViewUtil.findView(decorView, R.id.topBarCenterTitle);
        topBarRightTitle = (TextView) ViewUtil.findView(decorView, R.id.topBarRightTitle);
        topBarRightImage = (ImageView) ViewUtil.findView(decorView, R.id.topBarRightImage);
    }

    /**
     * 响应状态栏
     */
    @Override
    public void setStatusBar() {
        if (isImmersionEnabled()) {
            // Created here when initLayoutTag has not run yet, so immersionBar is non-null before
            // the chained call below.
            if (immersionBar == null) {
                initImmersionBar();
            }
            if (titleFrame != null) {
                // Adjusts the title frame so it is not covered by the immersive status bar.
                ImmersionBar.setTitleBar(this, titleFrame);
            }
            // Dark status bar icons suit a light title bar; keyboardEnable lets the layout adjust
            // when the soft keyboard opens.
            immersionBar.statusBarDarkFont(true)
                    .keyboardEnable(true)
                    .navigationBarWithKitkatEnable(false)
                    .init();
        }
    }

    @Override
    protected void setNavigationBar() {
        if (immersionBar != null) {
            // Only devices that have a navigation bar get it colored white; with immersion off,
            // immersionBar stays null and nothing happens.
            if (ImmersionBar.hasNavigationBar(this)) {
                immersionBar.navigationBarColor(R.color.white)
                        .init();
            }
        }
    }

    /**
     * 是否可以实现沉浸式，当为true的时候才可以执行initImmersionBar方法
     * Immersion bar enabled boolean.
     *
     * @return the boolean
     */
    protected boolean isImmersionEnabled() {
        // Returning false skips both initImmersionBar and the status bar styling in setStatusBar.
        return true;
    }

    /**
     * 初始化沉浸式
     * Init immersion bar.
     */
    protected void initImmersionBar() {
        this.immersionBar = ImmersionBar.with(this);
        immersionBar.init();
    }

    /**
     * 初始化状态
     */
    public void initStateLayout() {
        if (stateLayout != null) {
            // Switching between states is instant.
            stateLayout.setUseAnimation(false);
            stateLayout.setRefreshListener(new StateLayout.OnRefreshListener() {
                @Override
                public void onRefresh() {
                    loadData();
                }

                @Override
                public void onLogin() {
                    // Request code 8230 matches the check in onActivityResult, so returning from
                    // login reloads the data.
                    LoginActivity.startLoginForResultCode(HaloBaseHttpBarAppActivity.this, 8230);
                }
            });
        }
    }

    @Override
    public void initData() {

    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    public void loadData() {
        if (autoShowLoading) {
            showLoadingState();
        }
    }

    @Override
    public void onRequestSuccess(String method, int flag, String info, BaseHaloBean data) {
        // Only switches to the content view; showing the data is left to overriding classes.
        showContentState();
    }


    @Override
    public void onRequestFailed(String method, int flag, String info, BaseHaloBean data) {
        // Dialogs are closed and the error toasted before the error view is shown, so no dialog
        // stays over the error state.
        handleRequestError(flag, info);
        showErrorState();
        cancelTimer();
    }

    private void cancelTimer() {
        if (timer != null) {
            timer.cancel();
        }
    }

    public void handleRequestError(int errorCode, String info) {
        hideProgressDialog();
        dismissProgressDialog();
        dismissLoadingDialog();
        // -1001：无网络，-1002：请求超时
        if (errorCode == -1001) {
            ToastUtil.show(this, PelteBexApplication.getInstance().getString(R.string.no_network_please_check));
        } else if (errorCode == -1002) {
            ToastUtil.show(this, PelteBexApplication.getInstance().getString(R.string.load_too_long_toast_check));
        } else {
            ToastUtil.show(this, "" + info);
        }
    }


    public void showErrorState() {
        if (stateLayout != null) {
            stateLayout.showError();
        }
    }

    public void showContentState() {
        if (stateLayout != null) {
            stateLayout.showContent();
        }
    }

    public void showLoadingState() {
        if (stateLayout != null) {
            stateLayout.showLoading();
        }
    }

    public void showNotLoginState() {
        if (stateLayout != null) {
            stateLayout.showEmptyWithTip(R.string.not_login, R.drawable.invitation_blank_icon, R.string.not_login_tip);
        }
    }

    public void showEmptyState(int icon, String text) {
        if (stateLayout != null) {
            // StateLayout.showEmpty takes the text first and the icon second, the reverse of this
            // method's parameters.
            stateLayout.showEmpty(text, icon);
        }
    }


    @Override
    public void onRequestForLogin(String method, int errorCode, String info) {
        hideProgressDialog();
        // Code -1003 goes to handleLoginError, which may toast and log the info. Any other code
        // clears the session and opens login with only a log entry.
        if (errorCode == -1003) {
            handleLoginError(method, errorCode, info);
        } else {
            //去退出登录
            LoginSession.clearLoginData(getApplicationContext());
            startActivity(LoginActivity.class);
            com.common.log.Logger.e("http", "loginErrorCode:" + errorCode + "|" + info);
        }
    }

    protected void handleLoginError(String method, int errorCode, String info) {
        // With empty info there is no toast and no log, but the session is still cleared.
        if (!TextUtils.isEmpty(info)) {
            com.common.log.Logger.e("http", "method:" + method + "\nloginErrorCode:" + errorCode + "\ninfo:" + info);
            ToastUtil.show(this, info);
        }
        LoginSession.clearLoginData(getApplicationContext());
        startActivity(LoginActivity.class);
    }

    @Override
    public void onClick(View view) {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Same request code that onLogin passes to the login screen.
        if (requestCode == 8230) {
            //重新刷新界面
            loadData();
        }
    }


    @Override
    public void finish() {
        super.finish();
        // Runs after super.finish; the activity is not yet destroyed, so getCurrentFocus can still
        // return the focused view.
        hideKeyboard();
        //finish后出来的动画
        overridePendingTransition(R.anim.left_slide_in, R.anim.right_slide_out);
    }

    //=====================释放资源==================================

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops any running countdown before the activity is gone.
        cancelTimer();
        hideProgressDialog();
        // Drops the cached service; hideKeyboard fetches it again if called later.
        inputMethodManager = null;
        if (immersionBar != null) {
            immersionBar.destroy();
        }
    }


    public void showProgressDialog2() {
        // Skipped while finishing, since a dialog shown on a closing window would not stay on
        // screen.
        if (!isFinishing()) {
            progressDialog = new LayoutDialog(HaloBaseHttpBarAppActivity.this, R.layout.layout_transparent_dialog);
            progressDialog.showFullScreenDialogSimple(true, R.style.CustomDialog, false, false, false);
        }
    }

    public void dismissProgressDialog() {
        // Both the finishing check and the null check must pass before dismissing.
        if (!isFinishing() && progressDialog != null) {
            progressDialog.dismissDialog();
        }
    }

    public void showLoadingDialog() {
        if (!isFinishing()) {
            // Each call closes and replaces loadingDialog, so only one loading dialog is on screen.
            dismissLoadingDialog();
            loadingDialog = new LayoutDialog(HaloBaseHttpBarAppActivity.this, R.layout.layout_transparent_dialog);
            loadingDialog.showCardDialogCancelable(true,
                    true, false, 0, false, false, Gravity.CENTER, false);
        }
    }

    public void dismissLoadingDialog() {
        if (!isFinishing() && loadingDialog != null) {
            loadingDialog.dismissDialog();
        }
    }

    /**
     * Fetched lazily by hideKeyboard and cleared in onDestroy.
     */
    private InputMethodManager inputMethodManager;

    public void hideKeyboard() {
        // Null when no view has focus, and then the keyboard is left as it is.
        View view = getCurrentFocus();
        if (inputMethodManager == null) {
            inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        }
        if (view != null && inputMethodManager != null) {
            // HIDE_NOT_ALWAYS leaves the keyboard open if the user forced it open.
            inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }


}
