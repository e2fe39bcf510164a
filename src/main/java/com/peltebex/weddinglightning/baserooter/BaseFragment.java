/*
 * Base fragment that binds an optional state layout and title bar from its view, turns HTTP
 * callbacks into toasts and state-layout screens (content, loading, error, not logged in,
 * message), and owns a loading dialog and a transparent dialog tied to the hosting activity.
 * Reloads run through dismissProgressDialog and then initData, both empty here, so subclasses
 * supply the reset and the request. A reload can be deferred with requestReloadOnResume, which
 * sets a flag that the next onResume consumes. Login failures with code -1003 log the user out,
 * prompt for login and switch the state layout to its not-logged-in screen.
 */
package com.peltebex.weddinglightning.baserooter;

import android.os.Bundle;
import android.view.Gravity;
import android.view.View;

import com.common.log.Logger;
import com.peltebex.app.layoutview.StateLayout;
import library.util.ToastUtil;
import com.peltebex.app.util.ViewUtil;
import com.peltebex.app.view.TitleBar;
import com.peltebex.weddinglightning.PelteBexApplication;
import com.peltebex.weddinglightning.R;
import com.peltebex.weddinglightning.baserooter.login.LoginActivity;
import com.peltebex.weddinglightning.baserooter.manager.LogoutHelper;
import com.peltebex.weddinglightning.baserooter.manager.LoginGuard;
import com.peltebex.weddinglightning.baserooter.manager.LoginSession;

import library.base.bean.BaseHaloBean;
import library.base.topparent.BaseHttpFragment;
import library.http.SessionUtil;

public abstract class BaseFragment extends BaseHttpFragment {
    public TitleBar titleBar;
    public StateLayout stateLayout;
    public LayoutDialog loadingDialog;
    /**
     * Created by showTransparentDialog and set back to null by dismissTransparentDialog, so a null
     * value means no transparent dialog is being tracked.
     */
    public LayoutDialog transparentDialog;

    private boolean isLoadPending = false;
    /**
     * Becomes true only in showContent, and only when a state layout exists; nothing in this class
     * resets it, so after the first content screen isDataLoaded stays true.
     */
    private boolean dataLoaded = false;
    private boolean pendingReload = false; // 是否有待刷新

    @Override
    public void initLayoutTag() {
        // Both lookups read getView(), so this must run after the fragment's view exists; either
        // field stays null when the layout lacks that id, which is why every state method checks
        // stateLayout first.
        stateLayout = (StateLayout) ViewUtil.findView(getView(), R.id.mStateLayout);
        titleBar = (TitleBar) ViewUtil.findView(getView(), R.id.titleBar);
        if (titleBar != null) {
            titleBar.setImmersive(true);
        }
        // Runs after the lookup above because the listeners are attached to the stateLayout just
        // found.
        initStateLayout();
    }

    /**
     * 初始化 StateLayout 的重试与登录回调
     */
    private void initStateLayout() {
        if (stateLayout != null) {
            stateLayout.setUseAnimation(false);
            stateLayout.setRefreshListener(new StateLayout.RefreshListener() {
                @Override
                public void onRetry() {
                    // Retry shows the loading state, runs dismissProgressDialog, then loads again
                    // through initData. Subclasses that override dismissProgressDialog, such as the
                    // list base that resets paging and clears items, get that reset on retry.
                    showLoadingState();
                    dismissProgressDialog();
                    initData();
                }

                @Override
                public void onLogin() {
                    // The login button on the state layout only shows the login prompt; reloading
                    // after login is not triggered from here.
                    LoginGuard.getInstance().showLogin(getActivity());
                }
            });
        }
    }

    @Override
    public void initView() {
    }


    public void showContent() {
        if (stateLayout != null) {
            stateLayout.showContent();
            dataLoaded = true;
        }
    }

    public void showLoadingState() {
        if (stateLayout != null) {
            stateLayout.showLoading();
        }
    }


    @Override
    public void initData() {
    }

    /**
     * 封装跳转 +动画
     */
    @Override
    public void startActivity2(Class<?> c) {
        super.startActivity2(c);
        // The transition is applied right after the start so it animates the new activity;
        // getActivity() must be non-null here.
        getActivity().overridePendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_to_left);
    }

    @Override
    public void onRequestSuccess(String tag, int code, String msg, BaseHaloBean baseHaloBean) {
        if (baseHaloBean == null) {
            return;
        }
        // A data_from of 5006 ends with a no-network toast; any other value falls through without
        // action in this base method.
        if (5006 == baseHaloBean.data_from) {
            ToastUtil.show(getActivity(), "暂无网络，检查网络!");
            return;
        }
    }

    /**
     * 请求错误
     *
     * @param requestCode 错误码
     * @param msg         错误信息
     */
    public void showRequestError(int requestCode, String msg) {
        // All three kinds of progress UI are closed before the toast so none stays over the error.
        hideProgressDialog();
        dismissLoadingDialog();
        dismissTransparentDialog();
        // Code -1001 shows the no-network string, -1002 the load-too-long string, and any other
        // code the server message; the concatenation below turns a null msg into the text "null".
        if (requestCode == -1001) {
            ToastUtil.show(getActivity(), PelteBexApplication.getInstance().getString(R.string.no_network_please_check));
        } else if (requestCode == -1002) {
            ToastUtil.show(getActivity(), PelteBexApplication.getInstance().getString(R.string.load_too_long_toast_check));
        } else {
            ToastUtil.show(getActivity(), msg + "");
        }
    }

    @Override
    public void onRequestFailed(String tag, int code, String msg, BaseHaloBean baseHaloBean) {
        showRequestError(code, msg);
        // The error screen's retry button leads back through onRetry, so a failed request can be
        // re-run from there.
        showFailedState();
    }


    @Override
    public void onRequestForLogin(String responseId, int loginErrorCode, String loginErrorMessage) {
        // Only -1003 triggers the logout path; every other login code is just logged under the
        // "http" tag.
        if (loginErrorCode == -1003) {
            handleLoginFailure(responseId, loginErrorCode, loginErrorMessage);
        } else {
            Logger.e("http", "loginErrorCode:" + loginErrorCode + "|" + loginErrorMessage);
        }
    }

    /**
     * Order: error toast, logout, login prompt, then the not-logged-in screen. Protected so
     * subclasses can change the reaction.
     */
    protected void handleLoginFailure(String responseId, int loginErrorCode, String loginErrorMessage) {
        showRequestError(loginErrorCode, loginErrorMessage);
        LogoutHelper.logout(getActivity());
        LoginGuard.getInstance().showLogin(getActivity());
        if (stateLayout != null) {
            showNotLoggedIn();
        }
    }

    public void showNotLoggedIn() {
        if (stateLayout != null) {
            stateLayout.showBlank(R.string.not_login, R.drawable.invitation_blank_icon, R.string.not_login_tip);
        }
    }

    public void showFailedState() {
        if (stateLayout != null) {
            stateLayout.showError();
        }
    }

    public void showStateMessage(int code, String message) {
        if (stateLayout != null) {
            stateLayout.showMessage(message, code);
        }
    }

    public void startPageIfLoggedIn(Class<?> target) {
        // When logged out the target class is not kept; the login activity is started for a result
        // instead, and the caller must open the target again later.
        if (LoginSession.isLoggedIn()) {
            startActivity2(target);
        } else {
            LoginActivity.startLoginForResult(getActivity());
        }
    }


    @Override
    public void onClick(View v) {

    }

    public void showLoadingDialog(boolean canCel) {
        // Does nothing when the fragment is detached or the activity is gone or finishing, since
        // the dialog needs a live activity.
        if (!isAdded() || getActivity() == null || getActivity().isFinishing()) {
            return;
        }
        // Each call closes and replaces loadingDialog, so only one loading dialog is on screen.
        dismissLoadingDialog();
        loadingDialog = new LayoutDialog(getActivity(), R.layout.layout_loading_dialog);
        // canCel is passed as the fourth argument; showNonCancelableLoading makes the same call
        // with that argument fixed to false.
        loadingDialog.showFullScreenDialogSimple(true, R.style.CustomDialog, false, canCel, false);
    }

    public void showNonCancelableLoading() {
        if (!isAdded() || getActivity() == null || getActivity().isFinishing()) {
            return;
        }
        dismissLoadingDialog();
        loadingDialog = new LayoutDialog(getActivity(), R.layout.layout_loading_dialog);
        loadingDialog.showFullScreenDialogSimple(true, R.style.CustomDialog, false, false, false);
    }

    /**
     * Empty reset hook, called from onRetry, onActivityCreated, unregisterEventBus and
     * reloadOnResume; BaseListFragment overrides it to reset paging and clear its lists.
     */
    public void dismissProgressDialog() {

    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs the reset hook once the host activity has been created.
        dismissProgressDialog();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The loading dialog is closed here, as dismissLoadingDialog skips it once the activity is finishing.
        if (loadingDialog != null) {
            loadingDialog.dismissDialog();
        }
        // Subclass hook for extra cleanup, run after the loading dialog is closed.
        releaseResources();
    }

    /**
     * 关闭加载动画框
     */
    public void dismissLoadingDialog() {
        // Unlike the show methods this does not check isAdded; loadingDialog is not set to null,
        // so a later call dismisses the same object again.
        if (getActivity() == null || getActivity().isFinishing()) {
            return;
        }
        if (loadingDialog != null) {
            loadingDialog.dismissDialog();
        }
    }

    /**
     * 显示透明动画框
     */
    public void showTransparentDialog() {
        if (!isAdded() || getActivity() == null || getActivity().isFinishing()) {
            return;
        }
        transparentDialog = new LayoutDialog(getActivity(), R.layout.layout_transparent_dialog);
        transparentDialog.showCardDialogCancelable(true, true, false, 0, false, false, Gravity.CENTER, false);
    }

    /**
     * 关闭透明动画框
     */
    public void dismissTransparentDialog() {
        if (!isAdded() || getActivity() == null || getActivity().isFinishing()) {
            return;
        }
        if (transparentDialog != null) {
            transparentDialog.dismissDialog();
            // Clearing the field makes repeated dismiss calls do nothing.
            transparentDialog = null;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        SessionUtil.clearSession(getActivity(), this);

    }

    public void unregisterEventBus() {
        // Only runs the reset hook; no other work is done here.
        dismissProgressDialog();
    }

    public void releaseResources() {

    }

    public boolean isDataLoaded() {
        return dataLoaded;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (pendingReload) {
            // The flag is cleared before reloading, so each requestReloadOnResume call produces
            // one reload even if reloadOnResume requests another.
            pendingReload = false;
            reloadOnResume();
        }
    }

    public void reloadOnResume() {
        dismissProgressDialog();
        initData();
    }

    public void requestReloadOnResume() {
        // Example: called while another screen covers this one, the data is reloaded on the next
        // onResume instead of right away.
        pendingReload = true;
    }

}
