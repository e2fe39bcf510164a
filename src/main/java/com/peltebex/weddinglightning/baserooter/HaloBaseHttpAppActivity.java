/*
 * Base activity that gives every subclass shared screen chrome and request handling. initLayoutTag
 * sets up the immersive status bar, an optional status-bar placeholder, the StateLayout and the
 * title bar views by id, and subclasses put their loading code in requestNetData. Results from
 * RequestCallback become toasts and StateLayout states, and login error code -1003 goes to
 * onTokenTimeOut. Login status is recorded in onCreate and compared on each onResume; a change or
 * a needRefresh call sets hl_need_refresh, and onResume then calls onHLRefresh, which reloads
 * through requestNetData. The dialog helpers keep their dialogs in fields, so onDestroy can
 * dismiss the transparent and service dialogs.
 */
package com.peltebex.weddinglightning.baserooter;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v4.content.ContextCompat;
import android.text.Selection;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.common.log.Logger;
import com.gyf.barlibrary.ImmersionBar;
import com.peltebex.app.listener.OnViewClickListener;
import com.peltebex.app.layoutview.StateLayout;
import library.util.ToastUtil;
import com.peltebex.app.util.ViewUtil;
import com.peltebex.app.view.TitleBar;
import com.peltebex.weddinglightning.PelteBexApplication;
import com.peltebex.weddinglightning.R;
import com.peltebex.weddinglightning.baserooter.login.LoginActivity;
import com.peltebex.weddinglightning.baserooter.manager.LoginGuard;
import com.peltebex.weddinglightning.baserooter.manager.LoginSession;
import com.peltebex.weddinglightning.baserooter.manager.LogoutHelper;
import com.peltebex.weddinglightning.homepage.dialog.LoadingDialog;
import com.umeng.analytics.MobclickAgent;

import library.base.bean.BaseHaloBean;
import library.base.topparent.BaseHttpAppActivity;
import library.http.callback.RequestCallback;
import library.manager.LoginStatus;

/**
 * 基类Activity
 */
public abstract class HaloBaseHttpAppActivity extends BaseHttpAppActivity implements View.OnClickListener {
    public ImageView mTopBarBack;
    public TextView mTopBarLeftTitle;
    public TextView mTopBarCenterTitle;
    public TextView mTopBarRightTitle;
    public ImageView mTopBarRightImage;
    public StateLayout mStateLayout;
    /**
     * Created anew by each showLoadingDialog call, which first dismisses the previous instance.
     */
    public LayoutDialog mLoadingDialog;
    public LoadingDialog serviceDialog;

    public LayoutDialog mTransparentDialog;

    /**
     * Set by needRefresh or by a detected login change. onResume clears it right before calling
     * onHLRefresh, so each request causes one refresh on the next resume.
     */
    private boolean hl_need_refresh = false;// 需要hl_刷新

    /**
     * Login status snapshot. onResume treats -1 as not yet recorded: it stores the current value
     * without calling onLoginStatusChanged.
     */
    private int login_status;// 登录状态
    public ImmersionBar mImmersionBar;
    public TitleBar titleBar;
    public CountDownTimer mCountDownTimer;

    @Override
    protected void setStatusBar() {
        if (mImmersionBar != null) {
            mImmersionBar
                    .statusBarDarkFont(true)
                    .keyboardEnable(true)
                    .navigationBarWithKitkatEnable(false)
                    .init();
        }
    }

    @Override
    protected void setNavigationBar() {
        if (mImmersionBar != null) {
            // The navigation bar handling is switched off only on devices that have a navigation
            // bar; other devices keep the settings from initImmersionBar.
            if (ImmersionBar.hasNavigationBar(this)) {
                mImmersionBar.navigationBarEnable(false).init();
            }
        }
    }

    /**
     * If a subclass returns false, initLayoutTag skips both the ImmersionBar setup and the
     * status-bar placeholder.
     */
    protected boolean isImmersionBarEnabled() {
        return true;
    }

    protected boolean isSetWhiteTitleBar() {
        return true;
    }

    /**
     * Goes from the decor view to its first child, then to the android.R.id.content frame, then to
     * that frame's first child, which is the root of the layout set with setContentView. Each step
     * is cast to ViewGroup, so that layout root must be a ViewGroup.
     */
    private ViewGroup getContentView() {
        ViewGroup rootView = (ViewGroup) getWindow().getDecorView();
        ViewGroup linearLayout = (ViewGroup) rootView.getChildAt(0);
        ViewGroup fl_content = (ViewGroup) linearLayout.findViewById(android.R.id.content);
        ViewGroup parentView = (ViewGroup) fl_content.getChildAt(0);
        return parentView;
    }

    protected void initImmersionBar() {
        //在BaseActivity里初始化
        mImmersionBar = ImmersionBar.with(this);
        mImmersionBar.init();
    }


    // 状态栏占位View
    public View immersiveView;

    private InputMethodManager imm;
    public View mDecorView;

    @Override
    public void initLayoutTag() {
        //设置共同沉浸式样式
        if (isImmersionBarEnabled()) {
            initImmersionBar();
        }
        // While this activity is in front, the hardware volume keys adjust the music stream.
        setVolumeControlStream(AudioManager.STREAM_MUSIC);
        //白色背景titlebar
        if (isSetWhiteTitleBar() && isImmersionBarEnabled()) {
            // The placeholder starts with zero height and is inserted at index 0 of the layout
            // root, so it sits before every other child. ImmersionBar.setTitleBar then sizes it
            // against the status bar, and its white background fills that area.
            ViewGroup contentView = getContentView();
            immersiveView = new View(this);
            ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0);
            immersiveView.setLayoutParams(layoutParams);
            setImmersiveColor(R.color.white);
            contentView.addView(immersiveView, 0);
            if (immersiveView != null)
                ImmersionBar.setTitleBar(this, immersiveView);
        }
        mDecorView = getWindow().getDecorView();
        mStateLayout = (StateLayout) ViewUtil.findView(mDecorView, R.id.mStateLayout);
        // Must follow the lookup above. initStateLayout returns early when mStateLayout is null,
        // so a layout without R.id.mStateLayout gets no refresh listener.
        initStateLayout();
        // TitleBar and the topBar views are all optional. Each is looked up in the whole decor
        // view and configured only when found, and both back controls call finish, so the slide
        // animation set in finish applies.
        titleBar = (TitleBar) ViewUtil.findView(mDecorView, R.id.titleBar);
        if (titleBar != null) {
            titleBar.setTitleSize(16);
            titleBar.setTitleColor(Color.BLACK);
            titleBar.setLeftImageResource(R.drawable.btn_back_black);
            titleBar.setLeftClickListener(new OnViewClickListener() {
                @Override
                public void onViewClick(View v) {
                    finish();
                }
            });
            titleBar.setDividerColor(R.color.d7d7d7);
            titleBar.setDividerHeight(1);
        }
        mTopBarBack = (ImageView) ViewUtil.findView(mDecorView, R.id.topBarBack);
        if (mTopBarBack != null) {
            mTopBarBack.setOnClickListener(new OnViewClickListener() {
                @Override
                public void onViewClick(View v) {
                    finish();
                }
            });
        }
        mTopBarLeftTitle = (TextView) ViewUtil.findView(mDecorView, R.id.topBarLeftTitle);
        mTopBarCenterTitle = (TextView) ViewUtil.findView(mDecorView, R.id.topBarCenterTitle);
        mTopBarRightTitle = (TextView) ViewUtil.findView(mDecorView, R.id.topBarRightTitle);
        mTopBarRightImage = (ImageView) ViewUtil.findView(mDecorView, R.id.topBarRightImage);
    }

    /**
     * 设置状态栏占位View的背景色
     */
    public void setImmersiveColor(int color) {
        // immersiveView exists only when initLayoutTag created it, which needs both
        // isSetWhiteTitleBar and isImmersionBarEnabled to return true. color is a color resource
        // id, resolved through ContextCompat.
        immersiveView.setBackgroundColor(ContextCompat.getColor(this, color));
    }

    private void initStateLayout() {
        if (mStateLayout == null) {
            return;
        }
        mStateLayout.setUseAnimation(false);
        //刷新监听
        mStateLayout.setRefreshListener(new StateLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The StateLayout retry reloads through requestNetData, so overriding that one
                // method covers both the first load and every retry.
                requestNetData();
            }

            @Override
            public void onLoginClick() {
                // Opens login through LoginGuard, not through startLogin.
                LoginGuard.getInstance().showLogin(HaloBaseHttpAppActivity.this);
            }
        });
    }

    @Override
    public void initData() {

    }

    @Override
    public void initView() {

    }

    @Override
    public void onClick(View v) {

    }

    /**
     * Returns this activity as the RequestCallback, so the overrides below receive the results of
     * requests made with it.
     */
    public RequestCallback getHttpInterface() {
        return this;
    }

    public Context getContext() {
        return this;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // requestNetData runs right after super.onCreate, before any subclass code that follows
        // its own super.onCreate call. Overrides therefore cannot rely on fields that such code
        // sets. The login snapshot is taken after the request starts.
        super.onCreate(savedInstanceState);
        // 加载数据
        requestNetData();
        initLoginStatus();
    }

    @Override
    protected void onDestroy() {
        // Dismisses dialogs still attached to the window, then releases ImmersionBar.
        super.onDestroy();
        hideProgressDialog();
        hideTranLoadingDialog();
        hideServiceLoadingDialog();
        if (mImmersionBar != null) {
            mImmersionBar.destroy();
        }
    }

    private void stopCountTimer() {
    }

    private void initLoginStatus() {
        // Stores LoginStatus's default value as the baseline that onResume compares against.
        login_status = LoginStatus.getDefaultStatus();
    }

    @Override
    protected void onPause() {
        super.onPause();
        //友盟统计
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        //友盟统计
        MobclickAgent.onResume(this);
        // Example: another screen changes the value from LoginStatus.getLoginStatus while this one
        // is paused. On return the stored value differs, so it is updated, onLoginStatusChanged
        // fires, and a refresh is queued for the check below.
        if (login_status == -1) {
            login_status = LoginStatus.getLoginStatus();
        } else if (login_status != LoginStatus.getLoginStatus()) {
            login_status = LoginStatus.getLoginStatus();
            hl_need_refresh = true;
            onLoginStatusChanged();
        }
        // The flag is cleared before onHLRefresh runs, so a needRefresh call made during that
        // refresh is kept for the next resume.
        if (hl_need_refresh) {
            hl_need_refresh = false;
            onHLRefresh();
        }
    }

    /**
     * 网络数据请求
     */
    public void requestNetData() {

    }

    /**
     * By default, refreshes reload the same way onCreate does.
     */
    public void onHLRefresh() {
        // 加载数据
        requestNetData();
    }

    /**
     * 登录状态发生改变时的回调
     */
    protected void onLoginStatusChanged() {

    }

    /**
     * Hides both the progress and transparent dialogs before the toast. Codes -1001 and -1002 show
     * fixed resource strings and ignore msg. Any other code shows msg as-is, and a null msg prints
     * as "null" because of the string concatenation.
     */
    public void showErrorTip(int errorCode, String msg) {
        hideProgressDialog();
        hideTranLoadingDialog();
        if (errorCode == -1001) {
            ToastUtil.show(this, PelteBexApplication.getInstance().getString(R.string.no_network_please_check));
        } else if (errorCode == -1002) {
            ToastUtil.show(this, PelteBexApplication.getInstance().getString(R.string.load_too_long_toast_check));
        } else {
            ToastUtil.show(this, "" + msg);
        }
    }

    @Override
    public void onRequestSuccess(String url, int errorCode, String message, BaseHaloBean baseBean) {
        // A successful callback still shows a toast when the bean's data_from equals 5006; all
        // other success handling is left to subclass overrides.
        if (baseBean != null && 5006 == baseBean.data_from) {
            ToastUtil.show(this, "暂无网络，检查网络!");
        }
    }

    @Override
    public void onRequestForLogin(String url, int loginErrorCode, String loginErrorMessage) {
        // Only -1003 triggers the logout path. Any other login error code is only logged under the
        // http tag.
        if (loginErrorCode == -1003) {
            // token 过期
            onTokenTimeOut(url, loginErrorCode, loginErrorMessage);
        } else {
            Logger.e("http", "loginErrorCode:" + loginErrorCode + "|" + loginErrorMessage);
        }
    }

    @Override
    public void onRequestFailed(String url, int errorCode, String message, BaseHaloBean baseBean) {
        // Order matters: content is shown first and then replaced by the no-network view. A screen
        // with a StateLayout ends on that error state, while a screen without one only gets the
        // toast.
        showContentView();
        showErrorTip(errorCode, message);
        showNetErrorView();
        stopCountTimer();
    }

    protected void onTokenTimeOut(String url, int loginErrorCode, String loginErrorMessage) {
        // Code -1003 reaches the else branch of showErrorTip, so the server message is shown. The
        // local session is logged out before login is requested.
        showErrorTip(loginErrorCode, loginErrorMessage);
        LogoutHelper.logout(this);
        LoginGuard.getInstance().showLogin(this);
        // 如果有StateLayout，显示 请登录 布局
        if (mStateLayout != null) {
            showLoginView();
        }
    }

    public void startLogin() {
        Intent intent = new Intent(this, LoginActivity.class);
        // The calling activity's Class goes into the tag_class extra as a Serializable value.
        intent.putExtra("tag_class", getClass());
        startActivity(intent);
    }

    public void hideSoftKeyBoard() {
        View localView = getCurrentFocus();
        // The InputMethodManager is fetched once and cached in imm. Flag 2 is
        // InputMethodManager.HIDE_NOT_ALWAYS. Without a focused view there is no window token, so
        // nothing is hidden.
        if (imm == null) {
            imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        }
        if (localView == null || imm == null) return;
        imm.hideSoftInputFromWindow(localView.getWindowToken(), 2);
    }

    /**
     * 显示Loading 对话框
     */
    public void showLoadingDialog() {
        if (!isFinishing()) {
            hideLoadingDialog();
            mLoadingDialog = new LayoutDialog(this, R.layout.layout_loading_dialog);
            mLoadingDialog.showFullScreenDialogSimple(false, 0, true, false, false);
        }
    }

    public void showTranLoadingDialog(boolean cancel) {
        if (!isFinishing()) {
            // cancel is passed to showCardDialog; the no-argument overload below calls
            // showCardDialogCancelable with fixed flags instead.
            mTransparentDialog = new LayoutDialog(this, R.layout.layout_transparent_dialog);
            mTransparentDialog.showCardDialog(true, true, false, 0, cancel, Gravity.CENTER, false);
        }
    }

    public void showTranLoadingDialog() {
        if (!isFinishing()) {
            mTransparentDialog = new LayoutDialog(this, R.layout.layout_transparent_dialog);
            mTransparentDialog.showCardDialogCancelable(true, true, false, 0, false, false, Gravity.CENTER, false);
        }
    }

    public void hideLoadingDialog() {
        // Does nothing while the activity is finishing or when no loading dialog has been shown
        // yet.
        if (!isFinishing() && mLoadingDialog != null) {
            mLoadingDialog.dismissDialog();
        }
    }

    public void hideTranLoadingDialog() {
        // Clearing the field turns repeated calls, such as from showErrorTip and later onDestroy,
        // into no-ops.
        if (mTransparentDialog != null) {
            mTransparentDialog.dismissDialog();
            mTransparentDialog = null;
        }
    }

    /**
     * 显示没有网络的布局
     */
    public void showNoNetworkView() {
        if (mStateLayout != null) {
            mStateLayout.showNoNetwork();
        }
    }

    /**
     * 网络数据请求失败
     */
    public void showNetErrorView() {
        if (mStateLayout != null) {
            mStateLayout.showNoNetwork();
        }
    }

    /**
     * 加载中 布局
     */
    public void showLoadingView() {
        if (mStateLayout != null) {
            mStateLayout.showLoading();
        }
    }

    public void showContentView() {
        if (mStateLayout != null) {
            mStateLayout.showContent();
        }
    }

    public void showEmptyView(int errorCode, String message) {
        if (mStateLayout != null) {
            // The arguments reach StateLayout.showMessage in reverse order, message first.
            mStateLayout.showMessage(message, errorCode);
        }
    }

    public void showLoginView() {
        if (mStateLayout != null) {
            mStateLayout.showEmptyWithTip(R.string.not_login, R.drawable.invitation_blank_icon, R.string.not_login_tip);
        }
    }

    public void jumpToOtherActivity(Class<?> clazz) {
        // Logged-in users go straight to clazz. Everyone else is sent to login for a result, and
        // this method does not open clazz after login.
        if (LoginSession.isLoggedIn()) {
            startActivity(clazz);
        } else {
            LoginActivity.startLoginForResult(this);
        }
    }

    @Override
    public void finish() {
        super.finish();
        hideSoftKeyBoard();
        // Called after super.finish, so the slide animations replace the default exit transition.
        overridePendingTransition(R.anim.slide_in_from_left,
                R.anim.slide_out_to_right);
    }

    public void needRefresh() {
        // Queues a reload for the next onResume instead of reloading now.
        hl_need_refresh = true;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 4096 together with result code 8192 reloads. Any other pair, including
        // RESULT_CANCELED, is ignored here.
        if (requestCode == 4096 && resultCode == 8192) {
            requestNetData();
        }
    }


    public void setTopBarCenterTitleText(String centerTitle) {
        // Empty or null text is ignored and the previous title stays. mTopBarCenterTitle is used
        // without a null check, so the layout must contain R.id.topBarCenterTitle.
        if (!TextUtils.isEmpty(centerTitle)) {
            mTopBarCenterTitle.setText(centerTitle);
        }
    }

    public void setmTopBarRightTitleOnClickListener(View.OnClickListener clickListener) {
        // Both right-title setters likewise need R.id.topBarRightTitle in the layout.
        mTopBarRightTitle.setOnClickListener(clickListener);
    }

    public void setmTopBarRightTitleText(String rightTitle) {
        if (!TextUtils.isEmpty(rightTitle)) {
            mTopBarRightTitle.setText(rightTitle);
        }
    }

    public void hideServiceLoadingDialog() {
        // Clearing the field after dismiss makes the onDestroy call a no-op when the dialog is
        // already hidden.
        if (serviceDialog != null) {
            serviceDialog.dismiss();
            serviceDialog = null;
        }
    }

    public void showServiceLoadingDialog() {
        if (!isFinishing()) {
            // Because both cancel options are turned off, it stays up until
            // hideServiceLoadingDialog runs, directly or from onDestroy.
            serviceDialog = (LoadingDialog) new LoadingDialog(getActivity(), R.layout.dialog_service)
                    .setCancelable(false).setCanceledOnTouchOutside(false).setGravity(Gravity.CENTER)
                    .setUseBlackBackground(false).setHeight(ViewGroup.LayoutParams.WRAP_CONTENT).setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
            serviceDialog.show();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // After a configuration change such as rotation, a fresh ImmersionBar builder is
        // initialised; mImmersionBar is not reused.
        ImmersionBar.with(this).init();
    }

    public void setEditText(EditText editText, String data) {
        // Moves the cursor to the end of the new text: data "abc" puts it at index 3. Null or
        // empty data clears the field.
        if (!TextUtils.isEmpty(data)) {
            editText.setText(data);
            Selection.setSelection(editText.getText(), data.length());
        } else {
            editText.setText("");
        }
    }
}
