/*
 * Base for dialogs built from one inflated layout. The constructor inflates getLayoutId(), passes
 * the view to initView, then wraps it in a Dialog with the ViewDialog style that ignores outside
 * touches. The setters act on the current dialog and window, and show() runs initData() before
 * each display. A separate MaterialDialog field tracks one loading indicator at a time.
 */
package library.base.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.afollestad.materialdialogs.MaterialDialog;
import com.peltebex.app.R;
import com.peltebex.app.util.DensityUtil;

import library.util.ClickFilter;
import library.special.dialog.DialogUtils;

/**
 * 弹出层基类
 * 子类继承后不需要再initData()
 */

public abstract class BaseDialog implements View.OnClickListener {

    public Dialog dialog;
    private LayoutInflater inflater;
    public Context context;
    public View contentView;
    private Window window;
    private MaterialDialog materialDialog;

    public BaseDialog(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        // getLayoutId and initView run inside the constructor, before the subclass's field
        // initialisers, so they must not rely on those fields.
        contentView = inflater.inflate(getLayoutId(), null, false);
        initView(contentView);
        recreateDialog(false, R.style.ViewDialog);
    }


    /**
     * 设置整个内容布局
     *
     * @return
     */
    protected abstract int getLayoutId();

    protected abstract void initView(View view);

    protected abstract void initData();

    //================================重新设定宽 高 ======================================//
    private void createDialogWithStyle(int style) {
        // Builds a dialog like recreateDialog with outside touches off, but does not detach
        // contentView from an earlier parent.
        dialog = new Dialog(context, style);
        dialog.setContentView(contentView);
        dialog.setCanceledOnTouchOutside(false);
        window = dialog.getWindow();
    }


    //重新设置弹窗  是否手动关闭 样式
    public void recreateDialog(boolean isCanceledOnTouchOutside, int style) {
        // Each call replaces dialog and window; settings made earlier through this class's setters
        // stay on the old dialog. contentView can have only one parent, so it is first detached
        // from any earlier dialog.
        if (contentView.getParent() != null)
            ((ViewGroup) contentView.getParent()).removeView(contentView);
        dialog = new Dialog(context, style);
        dialog.setContentView(contentView);
        dialog.setCanceledOnTouchOutside(isCanceledOnTouchOutside);
        // window is refreshed along with dialog so that setSize, setGravity and
        // setWindowAnimations reach the new dialog.
        window = dialog.getWindow();

    }

    public void setOnKeyListener(DialogInterface.OnKeyListener onKeyListener) {
        dialog.setOnKeyListener(onKeyListener);
    }

    public void setCancelableOnTouchOutside(boolean isCanceledOnTouchOutside) {
        dialog.setCanceledOnTouchOutside(isCanceledOnTouchOutside);
    }

    public void setWindowAnimations(int id) {
        window.setWindowAnimations(id);
    }

    /**
     * width and height are dp values passed through DensityUtil.dpToPx before being written to the
     * window attributes.
     */
    public void setSize(final int width, final int height) {
        WindowManager.LayoutParams params = window
                .getAttributes();
        params.width = DensityUtil
                .dpToPx(context, width);
        params.height = DensityUtil.dpToPx(
                context, height);
        window.setAttributes(params);
    }

    public void setGravity(final int gravity) {
        window.setGravity(gravity);
    }

    public void showLoading(String message) {
        // Overwrites the field on each call, so a loader shown earlier is no longer referenced,
        // and dismissLoading and setLoadingMessage reach only the latest one.
        materialDialog = DialogUtils.showMessage(context, message);
        if (materialDialog != null && !materialDialog.isShowing())
            materialDialog.show();
    }

    public void showWaiting() {
        materialDialog = DialogUtils.showMessage(context, context.getResources().getString(R.string.common_please_wait));
        if (materialDialog != null && !materialDialog.isShowing())
            materialDialog.show();
    }

    public void setLoadingMessage(String message) {
        // Does nothing when no loader is active, for example after dismissLoading.
        if (materialDialog != null)
            materialDialog.setContent(message);
    }

    public void dismissLoading() {
        if (materialDialog != null) {
            materialDialog.dismiss();
            materialDialog.cancel();
            // Clearing the field keeps later setLoadingMessage and dismissLoading calls from
            // touching a closed loader.
            materialDialog = null;
        }
    }

    public void show() {
        // initData runs on every call, even when the dialog is already visible, which is why
        // subclasses are told not to call it themselves.
        initData();
        if (dialog == null || !dialog.isShowing())
            dialog.show();
    }

    public void dismiss() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }



    @Override
    public void onClick(View v) {
        // Ignores a click that comes within 800 ms of the previous one as ClickFilter judges it;
        // this base method does nothing further.
        if (ClickFilter.isFastClickWithin(800)) {
            return;
        }
    }

}
