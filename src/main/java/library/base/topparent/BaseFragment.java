/*
 * Base fragment that inflates the layout from getLayoutId into rootView. Once the host activity is
 * created, it runs initLayoutTag, initView, registerListener and initData, then optionally
 * registers with EventBus. A private progressDialog holds at most one loading dialog. The
 * protected show and hide methods act only while the fragment is added and its activity is not
 * finishing, and onDestroy always dismisses the dialog and unregisters from EventBus. The start
 * helpers launch activities from the fragment with a slide transition on the host activity.
 */
package library.base.topparent;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.afollestad.materialdialogs.MaterialDialog;
import com.common.log.Logger;
import com.gyf.barlibrary.ImmersionBar;
import com.peltebex.app.R;
import com.peltebex.weddinglightning.PelteBexApplication;

import library.special.dialog.DialogUtils;

import org.greenrobot.eventbus.EventBus;

public abstract class BaseFragment extends Fragment implements View.OnClickListener {

    public static final String REQUEST_CODE = "request_code";

    protected Activity activity;

    private MaterialDialog progressDialog;

    protected View rootView;

    protected boolean openEventBus = false;

    protected boolean isFront = true;

    protected ImmersionBar immersionBar;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Throws ClassCastException if the context is not an Activity.
        this.activity = (Activity) context;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself; the container still supplies layout params.
        rootView = inflater.inflate(getLayoutId(), container, false);
        return rootView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // This runs after onCreateView, so rootView is already set when these hooks run.
        initLayoutTag();
        initView();
        registerListener();
        initData();
        registerEventBus();
    }

    protected abstract int getLayoutId();

    protected abstract void initLayoutTag();

    protected void registerListener() {

    }

    public abstract void initView();

    public abstract void initData();

    protected boolean shouldShowLoading() {
        return false;
    }

    /**
     * 展示 loading dialog
     */
    protected void showProgressDialog() {
        // Returns without showing when the fragment is detached or the host is finishing, since a
        // dialog needs a live activity window.
        if (!isAdded() || getActivity() == null || getActivity().isFinishing()) {
            return;
        }
        dismissProgressDialog();
        progressDialog = DialogUtils.showMessage(getActivity(), getResources().getString(R.string.common_please_wait));
        try {
            if (null != progressDialog && !progressDialog.isShowing()) {
                progressDialog.show();
            }
        } catch (Exception e) {
            Logger.e("dialog", "dialog show error", e);
        }
    }

    protected void showProgressDialog(String message) {
        if (!isAdded() || getActivity() == null || getActivity().isFinishing()) {
            return;
        }
        dismissProgressDialog();
        progressDialog = DialogUtils.showMessage(getActivity(), message);
        try {
            if (null != progressDialog && !progressDialog.isShowing()) {
                progressDialog.show();
            }
        } catch (Exception e) {
            Logger.e("dialog", "dialog show error", e);
        }
    }

    protected void showProgressDialog(String message, boolean isCancelable) {
        if (!isAdded() || getActivity() == null || getActivity().isFinishing()) {
            return;
        }
        dismissProgressDialog();
        progressDialog = DialogUtils.showMessageCancelable(getActivity(), message, isCancelable);
        try {
            if (null != progressDialog && !progressDialog.isShowing()) {
                progressDialog.show();
            }
        } catch (Exception e) {
            Logger.e("dialog", "dialog show error", e);
        }
    }

    /**
     * 关闭 loading dialog
     */
    protected void hideProgressDialog() {
        // Guarded like the show methods. onDestroy calls dismissProgressDialog directly, so the
        // guard does not apply there.
        if (!isAdded() || getActivity() == null || getActivity().isFinishing()) {
            return;
        }
        dismissProgressDialog();
    }

    private void dismissProgressDialog() {
        try {
            if (progressDialog != null) {
                // A dialog that is not showing stays referenced until the next show replaces it.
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

    private void initImmersionBar() {
        // Skips when not attached, since ImmersionBar.with needs the host activity.
        if (activity == null || !isAdded()) {
            return;
        }
        immersionBar = ImmersionBar.with(activity, this);
        immersionBar.keyboardEnable(true).navigationBarWithKitkatEnable(false).init();
    }

    public boolean isFront() {
        return isFront;
    }

    @Override
    public void onResume() {
        super.onResume();
        isFront = true;
    }

    @Override
    public void onPause() {
        super.onPause();
        isFront = false;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Called without the added/finishing guard, so the dialog is closed even while the
        // activity is finishing.
        dismissProgressDialog();
        unregisterEventBus();
        PelteBexApplication.getProxy(getActivity()).watch(this);
    }

    public void setOpenEventBus(boolean openEventBus) {
        this.openEventBus = openEventBus;
    }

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

    public void startActivity2(Class<?> cls) {
        startActivity(new Intent(getActivity(), cls));
        // getActivity() must be non-null, so call this only while attached. The transition applies
        // to the host activity.
        getActivity().overridePendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_to_left);
    }

    public void startActivityForResult2(Class<?> cls, int what) {
        Intent in = new Intent(getActivity(), cls);
        in.putExtra(REQUEST_CODE, what);
        // Started through the fragment, so the result is delivered to this fragment's
        // onActivityResult. The code is also added as the REQUEST_CODE extra.
        startActivityForResult(in, what);
        getActivity().overridePendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_to_left);
    }

}
