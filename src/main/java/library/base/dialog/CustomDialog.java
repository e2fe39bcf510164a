/*
 * Base for dialogs whose layout id is given to the constructor. The view is inflated once and
 * passed to initView, and each show variant builds a new Dialog around that same contentView. The
 * variants differ in sizing (dp sizes where -1 means MATCH_PARENT, wrapped height, full screen or
 * fixed card sizes), in back-key and outside-touch behaviour, in background style and in
 * status-bar flags. Most of them call the subclass's onDialogShown hook. The dialog field holds
 * the most recently created dialog, and setOnDismissListener, resetDismissListener and
 * dismissDialog act on it.
 */
package library.base.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.common.log.Logger;
import com.gyf.barlibrary.ImmersionBar;
import com.peltebex.app.R;
import com.peltebex.app.util.DensityUtil;

/**
 * 弹出层父类
 */

public abstract class CustomDialog implements View.OnClickListener {

    /**
     * Replaced by every show variant and set to null by dismissDialog, so code that uses it must
     * check for null.
     */
    public Dialog dialog;
    private LayoutInflater inflater;
    public Context context;
    public View contentView;
    /**
     * Stored so resetDismissListener can attach a listener again; the show variants do not reapply
     * it to the new dialog they create.
     */
    protected DialogInterface.OnDismissListener dismissListener;
    private ImmersionBar immersionBar;
    /**
     * Set only by the constructor that takes a title; null otherwise.
     */
    public String title;

    public CustomDialog(Context context, int resourceId) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        contentView = inflater.inflate(resourceId, null, false);
        // initView runs before any subclass field initialisers and before any dialog exists, so it
        // may touch only views.
        initView(contentView);
    }

    public CustomDialog(Context context, String title, int resourceId) {
        this.context = context;
        this.title = title;
        inflater = LayoutInflater.from(context);
        contentView = inflater.inflate(resourceId, null, false);
        initView(contentView);
    }


    protected abstract void onDialogShown();

    protected abstract void initView(View view);

    //===================================show方法===========================================//

    /**
     * 直接根据实际需求设置长和宽
     *
     * @param width                    指定宽度
     * @param height                   指定高度
     * @param isShowDialog             是否需要动画
     * @param isNeedAnim               是否需要进出动画
     * @param isCanceledOnTouchOutside 是否手动关闭
     * @param gravity                  样式
     */
    public void showSizedDialog(int width, int height, boolean isShowDialog, int isNeedAnim,
                                boolean isCanceledOnTouchOutside, int gravity,
                                boolean isthemeBack) {
        // Chooses the style: ViewDialog when isthemeBack is true, ViewDialogNoBlack otherwise;
        // every themed show variant uses this same rule.
        int isBackgroud = 0;
        if (isthemeBack)
            isBackgroud = R.style.ViewDialog;
        else
            isBackgroud = R.style.ViewDialogNoBlack;
        dialog = new Dialog(context, isBackgroud);
        dialog.setContentView(contentView);
        // Order matters: on Android, setCanceledOnTouchOutside(true) also turns cancelable back
        // on, so when isCanceledOnTouchOutside is true the back key cancels the dialog despite
        // this line.
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(isCanceledOnTouchOutside);
        Window window = dialog.getWindow();
        // isNeedAnim holds a window animation style id and is applied only when isShowDialog is
        // true.
        if (isShowDialog) {
            window.setWindowAnimations(isNeedAnim);
        }
        WindowManager.LayoutParams params = window
                .getAttributes();
        // width and height are dp values converted through DensityUtil.dpToPx, and -1 selects
        // MATCH_PARENT instead; for example (-1, 200) fills the width and is 200 dp high.
        if (width == -1) {
            params.width = WindowManager.LayoutParams.MATCH_PARENT;
        } else {
            params.width = DensityUtil.dpToPx(context, width);
        }
        if (height == -1) {
            params.height = WindowManager.LayoutParams.MATCH_PARENT;
        } else {
            params.height = DensityUtil.dpToPx(context, height);
        }
        // A gravity of -1 falls back to Gravity.CENTER; any other value goes straight to
        // setGravity.
        if (gravity == -1) {
            window.setGravity(Gravity.CENTER);
        } else {
            window.setGravity(gravity);
        }

        // Attributes are written back before show(), so the size holds from the first frame.
        window.setAttributes(params);
        // dialog was created above and is not yet showing, so this branch always runs, and
        // onDialogShown follows show().
        if (dialog == null || !dialog.isShowing()) {
            dialog.show();
            onDialogShown();
        }
    }

    /**
     * 动态修改 statusBar Translucent
     *
     * @param width
     * @param height
     * @param isShowDialog
     * @param isNeedAnim
     * @param isCanceledOnTouchOutside
     * @param gravity
     * @param isthemeBack
     */
    public void showSizedDialogCancelable(int width, int height, boolean isShowDialog, int isNeedAnim, boolean iscancalable,
                                          boolean isCanceledOnTouchOutside, int gravity,
                                          boolean isthemeBack) {
        // Same as showSizedDialog, except that iscancalable controls the back key and the status
        // bar is made translucent on API 19 and above.
        int isBackgroud = 0;
        if (isthemeBack)
            isBackgroud = R.style.ViewDialog;
        else
            isBackgroud = R.style.ViewDialogNoBlack;
        dialog = new Dialog(context, isBackgroud);
        //大于等于4.4 沉浸式状态栏设置
        if (Build.VERSION.SDK_INT >= 19) {
            //透明状态栏
            dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        dialog.setContentView(contentView);
        // Set before setCanceledOnTouchOutside, so a true outside-touch flag turns cancelable back
        // on even when iscancalable is false.
        dialog.setCancelable(iscancalable);
        dialog.setCanceledOnTouchOutside(isCanceledOnTouchOutside);
        Window window = dialog.getWindow();
        if (isShowDialog) {
            window.setWindowAnimations(isNeedAnim);
        }
        WindowManager.LayoutParams params = window
                .getAttributes();
        if (width == -1) {
            params.width = WindowManager.LayoutParams.MATCH_PARENT;
        } else {
            params.width = DensityUtil.dpToPx(context, width);
        }
        if (height == -1) {
            params.height = WindowManager.LayoutParams.MATCH_PARENT;
        } else {
            params.height = DensityUtil.dpToPx(context, height);
        }
        if (gravity == -1) {
            window.setGravity(Gravity.CENTER);
        } else {
            window.setGravity(gravity);
        }

        window.setAttributes(params);
        // As in showSizedDialog, the new dialog is never already showing, so the hook always runs
        // after show().
        if (dialog == null || !dialog.isShowing()) {
            dialog.show();
            onDialogShown();
        }
    }

    /**
     * 指定dialog宽度 高度自适应
     *
     * @param width
     * @param wrapHeight
     * @param isShowDialog
     * @param isNeedAnim
     * @param isCanceledOnTouchOutside
     * @param gravity
     */
    @Deprecated
    public void showWrapHeightDialog(int width, boolean wrapHeight, boolean isShowDialog, int isNeedAnim,
                                     boolean isCanceledOnTouchOutside, int gravity,
                                     boolean isthemeBack) {
        // Width follows the -1 or dp rule. Height is WRAP_CONTENT when wrapHeight is true and a
        // fixed 200 dp otherwise. setCancelable is never called, so the back key keeps the Dialog
        // default of cancelling.
        int isBackgroud = 0;
        if (isthemeBack)
            isBackgroud = R.style.ViewDialog;
        else
            isBackgroud = R.style.ViewDialogNoBlack;
        dialog = new Dialog(context, isBackgroud);
        //大于等于4.4 沉浸式状态栏设置
        if (Build.VERSION.SDK_INT >= 19) {
            //透明状态栏
            dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        dialog.setContentView(contentView);
        dialog.setCanceledOnTouchOutside(isCanceledOnTouchOutside);
        Window window = dialog.getWindow();
        if (isShowDialog) {
            window.setWindowAnimations(isNeedAnim);
        }
        WindowManager.LayoutParams params = window
                .getAttributes();
        if (width == -1) {
            params.width = WindowManager.LayoutParams.MATCH_PARENT;
        } else {
            params.width = DensityUtil.dpToPx(context, width);
        }
        if (wrapHeight) {
            // The constant comes from ViewGroup.LayoutParams, so it is the same WRAP_CONTENT value
            // the window attributes accept.
            params.height = LinearLayout.LayoutParams.WRAP_CONTENT;
        } else {
            // Fixed fallback height in dp when wrapping is off.
            int sheigth = 200;
            params.height = DensityUtil.dpToPx(
                    context, sheigth);
        }
        if (gravity == -1) {
            window.setGravity(Gravity.CENTER);
        } else {
            window.setGravity(gravity);
        }
        window.setAttributes(params);
        if (dialog == null || !dialog.isShowing()) {
            dialog.show();
            onDialogShown();
        }
    }

    public void showWrapHeightDialogCancelable(int width, boolean wrapHeight, boolean isShowDialog, int isNeedAnim, boolean iscancalable,
                                               boolean isCanceledOnTouchOutside, int gravity,
                                               boolean isthemeBack) {
        // Like showWrapHeightDialog, with iscancalable for the back key and a translucent status
        // bar on API 19 and above.
        int isBackgroud = 0;
        if (isthemeBack)
            isBackgroud = R.style.ViewDialog;
        else
            isBackgroud = R.style.ViewDialogNoBlack;
        dialog = new Dialog(context, isBackgroud);
        //大于等于4.4 沉浸式状态栏设置
        if (Build.VERSION.SDK_INT >= 19) {
            //透明状态栏
            dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        dialog.setContentView(contentView);
        // Because this precedes setCanceledOnTouchOutside, a true outside-touch flag makes the
        // dialog cancelable whatever iscancalable says.
        dialog.setCancelable(iscancalable);
        dialog.setCanceledOnTouchOutside(isCanceledOnTouchOutside);
        Window window = dialog.getWindow();
        if (isShowDialog) {
            window.setWindowAnimations(isNeedAnim);
        }
        WindowManager.LayoutParams params = window
                .getAttributes();
        if (width == -1) {
            params.width = WindowManager.LayoutParams.MATCH_PARENT;
        } else {
            params.width = DensityUtil.dpToPx(context, width);
        }
        if (wrapHeight) {
            params.height = LinearLayout.LayoutParams.WRAP_CONTENT;
        } else {
            int sheigth = 200;
            params.height = DensityUtil.dpToPx(
                    context, sheigth);
        }
        if (gravity == -1) {
            window.setGravity(Gravity.CENTER);
        } else {
            window.setGravity(gravity);
        }
        window.setAttributes(params);
        if (dialog == null || !dialog.isShowing()) {
            dialog.show();
            onDialogShown();
        }
    }

    public void showWrapHeightDialogNotCancelable(int width, boolean wrapHeight, boolean isShowDialog, int isNeedAnim,
                                                  boolean isCanceledOnTouchOutside, int gravity,
                                                  boolean isthemeBack) {
        // Like showWrapHeightDialog, but the dialog is always made non-cancelable, with a
        // translucent status bar on API 19 and above.
        int isBackgroud = 0;
        if (isthemeBack)
            isBackgroud = R.style.ViewDialog;
        else
            isBackgroud = R.style.ViewDialogNoBlack;
        dialog = new Dialog(context, isBackgroud);
        //大于等于4.4 沉浸式状态栏设置
        if (android.os.Build.VERSION.SDK_INT >= 19) {
            //透明状态栏
            dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        dialog.setContentView(contentView);
        dialog.setCanceledOnTouchOutside(isCanceledOnTouchOutside);
        // This comes after setCanceledOnTouchOutside, so cancelable stays false even when
        // isCanceledOnTouchOutside is true; since Dialog only closes on an outside touch while
        // cancelable, outside touches do not close it either.
        dialog.setCancelable(false);
        Window window = dialog.getWindow();
        if (isShowDialog) {
            window.setWindowAnimations(isNeedAnim);
        }
        WindowManager.LayoutParams params = window
                .getAttributes();
        if (width == -1) {
            params.width = WindowManager.LayoutParams.MATCH_PARENT;
        } else {
            params.width = DensityUtil.dpToPx(context, width);
        }
        if (wrapHeight) {
            params.height = LinearLayout.LayoutParams.WRAP_CONTENT;
        } else {
            int sheigth = 200;
            params.height = DensityUtil.dpToPx(
                    context, sheigth);
        }
        if (gravity == -1) {
            window.setGravity(Gravity.CENTER);
        } else {
            window.setGravity(gravity);
        }
        window.setAttributes(params);
        if (dialog == null || !dialog.isShowing()) {
            dialog.show();
            onDialogShown();
        }
    }

    protected void initImmersionBar(Activity activity) {
        // Builds the bar setup for the activity window, keeps it in immersionBar and applies it
        // with init().
        immersionBar = ImmersionBar.with(activity);
        immersionBar.init();
    }

    protected void initImmersionBar(Activity activity, Dialog dialog) {
        // Binds the bar setup to the given dialog as well as its activity; the third argument is
        // passed through as written.
        immersionBar = ImmersionBar.with(activity, dialog, "ded");
        immersionBar.init();
    }

    /**
     * @param isNeedAnim               弹出动画
     * @param gravity                  样式
     * @param isCanceledOnTouchOutside 外部是否可以点击
     * @param iscancelable
     * @param isthemeBack
     */
    public void showFullScreenDialog(boolean isNeedAnim, int animId, int gravity, boolean isCanceledOnTouchOutside,
                                     boolean iscancelable, boolean isthemeBack) {
        // Full-screen variant: the window is always MATCH_PARENT both ways, and gravity,
        // animation, back key and outside touch are set by the caller.
        int isBackgroud = 0;
        if (isthemeBack) {
            isBackgroud = R.style.ViewDialog;
        } else {
            isBackgroud = R.style.ViewDialogNoBlack;
        }
        dialog = new Dialog(context, isBackgroud);

        // API 23 and above let the window draw its own system-bar backgrounds; API 19 to 22 get a
        // translucent status bar instead; below 19 neither flag is set.
        if (Build.VERSION.SDK_INT >= 23) {
            dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        } else if (Build.VERSION.SDK_INT >= 19) {
            dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }

        dialog.setContentView(contentView);
        dialog.setCancelable(iscancelable);
        dialog.setCanceledOnTouchOutside(isCanceledOnTouchOutside);
        Window window = dialog.getWindow();
        if (isNeedAnim) {
            // animId is applied only when isNeedAnim is true.
            window.setWindowAnimations(animId);
        }
        WindowManager.LayoutParams params = window
                .getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.MATCH_PARENT;
        // Gravity is passed through as given, with no -1 fallback to centre.
        window.setGravity(gravity);

        window.setAttributes(params);
        // Unlike the sized variants, onDialogShown runs before show(), so the dialog is not yet
        // visible when the hook runs.
        onDialogShown();
        if (dialog == null || !dialog.isShowing()) {
            dialog.show();
        }
    }

    /**
     * 撑满全屏dialog
     *
     * @param isNeedAnim               是否使用统一动画
     * @param animId                   动画资源
     * @param isCanceledOnTouchOutside 是否手动关闭 (外部是否可以点击)
     * @param iscancelable             系统back键取消Dialog
     * @param isthemeBack              是否根据主题改变背景
     */
    public void showFullScreenDialogSimple(boolean isNeedAnim, int animId, boolean isCanceledOnTouchOutside,
                                           boolean iscancelable, boolean isthemeBack) {
        // Same as showFullScreenDialog but leaves gravity at the window's default.
        int isBackgroud = 0;
        if (isthemeBack) {
            isBackgroud = R.style.ViewDialog;
        } else {
            isBackgroud = R.style.ViewDialogNoBlack;
        }
        dialog = new Dialog(context, isBackgroud);
        if (Build.VERSION.SDK_INT >= 23) {
            dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        } else if (Build.VERSION.SDK_INT >= 19) {
            dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        dialog.setContentView(contentView);
        dialog.setCancelable(iscancelable);
        dialog.setCanceledOnTouchOutside(isCanceledOnTouchOutside);
        Window window = dialog.getWindow();
        //选择动画
        if (isNeedAnim) {
            window.setWindowAnimations(animId);
        }
        WindowManager.LayoutParams params = window
                .getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(params);
        // As in showFullScreenDialog, the hook runs before the dialog is shown.
        onDialogShown();
        if (dialog == null || !dialog.isShowing()) {
            dialog.show();
        }
    }

    /**
     * @param isWrapHeight             宽度是否为MATCH_PARENT
     * @param isWrapWidth              高度是否为wrapContent
     * @param isNeedAnim
     * @param animId                   动画资源
     * @param isCanceledOnTouchOutside 是否手动关闭  需手动点击blank 关闭dialog
     * @param gravity                  dialog位置
     * @param isthemeBack              是否根据主题改变背景
     */
    public void showCardDialog(boolean isWrapHeight, boolean isWrapWidth, boolean isNeedAnim, int animId,
                               boolean isCanceledOnTouchOutside, int gravity, boolean isthemeBack) {
        // Card variant: show() is called first, and the animation, size and gravity are set on the
        // window after the dialog is displayed.
        int theme = 0;
        if (isthemeBack)
            theme = R.style.ViewDialog;
        else
            theme = R.style.ViewDialogNoBlack;
        dialog = new Dialog(context, theme);
        dialog.setContentView(contentView);
        // setCancelable is never called, so the back key keeps the Dialog default unless the
        // caller changes it.
        dialog.setCanceledOnTouchOutside(isCanceledOnTouchOutside);
        if (dialog == null || !dialog.isShowing()) {
            dialog.show();
            Window window = dialog.getWindow();
            if (isNeedAnim)
                window.setWindowAnimations(animId);
            WindowManager.LayoutParams params = window
                    .getAttributes();
            // isWrapHeight selects the width, with true giving MATCH_PARENT and false a fixed 300
            // dp; isWrapWidth selects the height, with true giving WRAP_CONTENT and false 200 dp.
            if (isWrapHeight) {
                params.width = WindowManager.LayoutParams.MATCH_PARENT;
            } else {
                params.width = DensityUtil.dpToPx(context, 300);
            }
            if (isWrapWidth) {
                params.height = WindowManager.LayoutParams.WRAP_CONTENT;
            } else {
                int sheigth = 200;
                params.height = DensityUtil.dpToPx(
                        context, sheigth);
            }
            // -1 falls back to centre, as in the sized variants.
            if (gravity == -1) {
                window.setGravity(Gravity.CENTER);
            } else {
                window.setGravity(gravity);
            }
            window.setAttributes(params);
            // Removes any padding the style gives the decor view, so the content can reach the
            // window edges.
            window.getDecorView().setPadding(0, 0, 0, 0);
            onDialogShown();
        }
    }


    /**
     * @param isWrapHeight             宽度是否为MATCH_PARENT
     * @param isWrapWidth              高度是否为wrapContent
     * @param isNeedAnim
     * @param animId                   动画资源
     * @param isCanceledOnTouchOutside 是否手动关闭  需手动点击blank 关闭dialog
     * @param gravity                  dialog位置
     * @param isthemeBack              是否根据主题改变背景
     */
    public void showCardDialogCancelable(boolean isWrapHeight, boolean isWrapWidth, boolean isNeedAnim, int animId,
                                         boolean isCanceledOnTouchOutside, boolean iscancalable,
                                         int gravity, boolean isthemeBack) {
        // Like showCardDialog with an explicit iscancalable, but the fixed height is 280 dp and
        // the decor padding is left unchanged.
        int theme = 0;
        if (isthemeBack)
            theme = R.style.ViewDialog;
        else
            theme = R.style.ViewDialogNoBlack;
        dialog = new Dialog(context, theme);
        dialog.setContentView(contentView);
        // Comes before setCanceledOnTouchOutside, so a true outside-touch flag turns cancelable
        // back on.
        dialog.setCancelable(iscancalable);
        dialog.setCanceledOnTouchOutside(isCanceledOnTouchOutside);
        if (dialog == null || !dialog.isShowing()) {
            dialog.show();
            Window window = dialog.getWindow();
            if (isNeedAnim)
                window.setWindowAnimations(animId);
            WindowManager.LayoutParams params = window
                    .getAttributes();
            // Same mapping as showCardDialog: isWrapHeight chooses MATCH_PARENT or 300 dp for the
            // width.
            if (isWrapHeight) {
                params.width = WindowManager.LayoutParams.MATCH_PARENT;
            } else {
                params.width = DensityUtil.dpToPx(context, 300);
            }
            if (isWrapWidth) {
                params.height = WindowManager.LayoutParams.WRAP_CONTENT;
            } else {
                // Fixed height when isWrapWidth is false; showCardDialog uses 200 dp here.
                int sheigth = 280;
                params.height = DensityUtil.dpToPx(
                        context, sheigth);
            }
            if (gravity == -1) {
                window.setGravity(Gravity.CENTER);
            } else {
                window.setGravity(gravity);
            }
            window.setAttributes(params);
            onDialogShown();

        }
    }

    public void setOnDismissListener(DialogInterface.OnDismissListener dismissListener) {
        // dialog must already exist, so this belongs after a show variant; a later show builds a
        // new dialog that lacks this listener.
        this.dismissListener = dismissListener;
        dialog.setOnDismissListener(this.dismissListener);
    }

    @Override
    public void onClick(View v) {
    }

    //===================================================================================//
    //父类dismiss dialog
    public void dismissDialog() {
        // Exceptions from dismiss are logged and swallowed, so callers never see them.
        try {
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
                // Cleared only when the dialog was showing; a dialog that was created but is
                // hidden stays referenced.
                dialog = null;
            }
        } catch (Exception e) {
            Logger.e("dialog", "dialog dismiss error", e);
        }

    }


    /**
     * 将内容布局从父布局移除后重新设置关闭监听
     */
    public void resetDismissListener(DialogInterface.OnDismissListener dismissListener) {
        // Detaches contentView from the window of the previous dialog so that the next show
        // variant can give it a new parent, since a view can have only one parent.
        if (contentView != null)
            ((ViewGroup) contentView.getParent()).removeView(contentView);
        this.dismissListener = dismissListener;
        // The listener goes onto the current dialog, so dialog must still be non-null here, that
        // is, not cleared by dismissDialog.
        dialog.setOnDismissListener(this.dismissListener);
    }


    /**
     * 居中dialog 悬浮显示 手动不关闭
     */
    public void showCenteredDialog() {
        // Fixed 300 by 200 dp centred dialog using the ViewDialog style, with a translucent status
        // bar on API 19 and above and no outside-touch cancel; unlike the other show variants it
        // never calls onDialogShown.
        dialog = new Dialog(context, R.style.ViewDialog);
        if (Build.VERSION.SDK_INT >= 19) {
            dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        dialog.setContentView(contentView);
        dialog.setCanceledOnTouchOutside(false);
        Window window = dialog.getWindow();
        WindowManager.LayoutParams params = window
                .getAttributes();
        params.width = DensityUtil.dpToPx(context, 300);
        params.height = DensityUtil.dpToPx(context, 200);
        window.setGravity(Gravity.CENTER);
        window.setAttributes(params);
        if (dialog == null || !dialog.isShowing()) {
            dialog.show();
        }
    }
}
