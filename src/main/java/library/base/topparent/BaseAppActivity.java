/*
 * Base activity whose onCreate strips saved fragment state, then runs the subclass hooks in a
 * fixed order: setView, initLayoutTag, initView, registerListener, setStatusBar, setNavigationBar,
 * then initData. After that it registers with EventBus when openEventBus is true. It also
 * registers a broadcast receiver tied to ActivitiesManager and unregisters it in onDestroy. A
 * shared progressDialog field holds at most one loading dialog, which each show method replaces.
 * Helpers also animate a dimmed backdrop and a pop-up panel in and out, and start activities with
 * a slide transition.
 */
package library.base.topparent;

import android.app.Activity;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.afollestad.materialdialogs.MaterialDialog;
import com.common.log.Logger;
import com.peltebex.app.R;
import com.peltebex.weddinglightning.splash.SplashActivity;

import library.manager.ActivitiesManager;
import library.manager.ActivitiesManagerBroadcastReceiver;
import library.special.dialog.DialogUtils;

import org.greenrobot.eventbus.EventBus;

public abstract class BaseAppActivity extends AppCompatActivity {

    public static final String REQUEST_CODE = "request_code";
    protected ActivitiesManagerBroadcastReceiver broadcastReceiver;
    public MaterialDialog progressDialog;
    /**
     * Read at registration in onCreate and again at unregistration in onDestroy, so set it before
     * registerEventBus runs and keep it unchanged afterwards.
     */
    protected boolean openEventBus = false;
    /**
     * True between onResume and onPause, and also true before the first resume.
     */
    protected boolean isFront = true;

    private void registerEventBus() {
        if (openEventBus) {
            if (!EventBus.getDefault().isRegistered(this)) {
                EventBus.getDefault().register(this);
            }
        }
    }

    private void unregisterEventBus() {
        if (openEventBus) {
            if (EventBus.getDefault().isRegistered(this)) {
                EventBus.getDefault().unregister(this);
            }
        }
    }

    /**
     * 关闭弹出框
     */
    public void closeChoicePop(View antiView1, View antiView2) {
        Animation closeAnim = AnimationUtils.loadAnimation(this, R.anim.back_alpha_out);
        // 0xB0000000 is black at alpha 0xB0, about 69% opaque.
        antiView1.setBackgroundColor(0xB0000000);
        antiView1.startAnimation(closeAnim);
        antiView1.setVisibility(View.GONE);
        antiView2.startAnimation(AnimationUtils.loadAnimation(this, R.anim.activity_pop_out));
        antiView2.setVisibility(View.GONE);
    }

    public abstract void initData();

    protected abstract void setNavigationBar();

    protected abstract void setStatusBar();

    public abstract void initView();

    public void registerListener() {

    }

    public void setOpenEventBus(boolean openEventBus) {
        this.openEventBus = openEventBus;
    }

    public abstract void setView(Bundle savedInstanceState);

    public Activity getActivity() {
        return this;
    }

    public FragmentActivity getFragmentActivity() {
        return this;
    }

    /**
     * Each call dismisses a previous showing dialog, then creates a new one. Errors from show are
     * logged, not rethrown.
     */
    protected void showProgressDialog() {
        hideProgressDialog();
        progressDialog = DialogUtils.showMessage(this, getResources().getString(R.string.common_please_wait));
        try {
            if (null != progressDialog && !progressDialog.isShowing()) {
                progressDialog.show();
            }
        } catch (Exception e) {
            Logger.e("dialog", "dialog show error", e);
        }
    }

    protected void showProgressDialog(String message) {
        hideProgressDialog();
        // Same flow as the no-argument version, with a message from the caller.
        progressDialog = DialogUtils.showMessage(this, message);
        try {
            if (null != progressDialog && !progressDialog.isShowing()) {
                progressDialog.show();
            }
        } catch (Exception e) {
            Logger.e("dialog", "dialog show error", e);
        }
    }

    protected void showProgressDialog(String message, boolean isCancelable) {
        hideProgressDialog();
        // The cancelable flag goes to DialogUtils.showMessageCancelable when the dialog is built.
        progressDialog = DialogUtils.showMessageCancelable(this, message, isCancelable);
        try {
            if (null != progressDialog && !progressDialog.isShowing()) {
                progressDialog.show();
            }
        } catch (Exception e) {
            Logger.e("dialog", "dialog show error", e);
        }
    }

    protected void hideProgressDialog() {
        try {
            if (progressDialog != null) {
                // A dialog that exists but is not showing is neither dismissed nor cleared, so
                // progressDialog keeps pointing at it until the next show replaces it.
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                    progressDialog.cancel();
                    progressDialog = null;
                    progressDialog = null;
                }
            }
        } catch (Exception e) {
            Logger.e("dialog", "dialog dismiss error", e);
        }
    }

    /**
     * 更新正在显示的 loading dialog 的文字
     */
    protected void setProgressContent(String content) {
        if (progressDialog != null && progressDialog.isShowing()) {
            // Ignored when no dialog is showing.
            progressDialog.setContent((CharSequence) content);
        }
    }

    public void showChoicePop(View antiView1, View antiView2) {
        Animation openAnim = AnimationUtils.loadAnimation(this, R.anim.back_alpha_in);
        antiView1.setBackgroundColor(0xB0000000);
        antiView1.startAnimation(openAnim);
        antiView1.setVisibility(View.VISIBLE);
        antiView2.startAnimation(AnimationUtils.loadAnimation(this, R.anim.activity_pop_in));
        antiView2.setVisibility(View.VISIBLE);
    }

    /**
     * 初始化savedInstanceState
     */
    protected void initSavedInstanceState(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            // The support library's fragment state is removed before super.onCreate, so
            // FragmentActivity restores no old fragments.
            savedInstanceState.remove("android:support:fragments");
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        initSavedInstanceState(savedInstanceState);
        super.onCreate(savedInstanceState);
        // When this is SplashActivity brought to the front again, it finishes and skips every
        // setup step, leaving broadcastReceiver null. onDestroy checks for that.
        if (getSplashStatus())
            return;
        setView(savedInstanceState);
        broadcastReceiver = new ActivitiesManagerBroadcastReceiver(this);
        IntentFilter filter = new IntentFilter();
        // The action is the ActivitiesManager class name, and every activity passing through this
        // onCreate registers for it.
        filter.addAction(ActivitiesManager.class.getName());
        registerReceiver(broadcastReceiver, filter);
        initLayoutTag();
        initView();
        registerListener();
        setStatusBar();
        setNavigationBar();
        initData();
        registerEventBus();
    }

    protected boolean getSplashStatus() {
        boolean is = false;
        if (getActivity() instanceof SplashActivity && (getIntent().getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0) {
            is = true;
            finish();
        }
        return is;
    }

    protected abstract void initLayoutTag();

    public void startActivity(Class<?> cls) {
        startActivity(new Intent(this, cls));
        overridePendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_to_left);
    }

    public void startActivityForResult(Class<?> cls, int what) {
        Intent in = new Intent(this, cls);
        // The request code is sent twice: as the request code for the result, and as an extra
        // under REQUEST_CODE for the started activity to read.
        in.putExtra(REQUEST_CODE, what);
        startActivityForResult(in, what);
        overridePendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_to_left);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (broadcastReceiver != null) unregisterReceiver(broadcastReceiver);
        unregisterEventBus();
    }

    @Override
    protected void onPause() {
        super.onPause();
        isFront = false;
    }

    @Override
    protected void onResume() {
        super.onResume();
        isFront = true;
    }

    /**
     * Returns isFront: true after onResume, false after onPause.
     */
    public boolean isFount() {
        return isFront;
    }
}
