/*
 * Builds MaterialDialogs styled with the app theme color: a bare builder for callers to finish,
 * indeterminate progress dialogs that carry a message, and two-button confirm dialogs whose
 * buttons only dismiss. Every method that builds returns the dialog without showing it, so the
 * caller must call show() and add any further button handling itself. placeWindow works on any
 * Dialog's Window and adjusts its width, gravity, animation and dimming.
 */
package library.special.dialog;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.Window;
import android.view.WindowManager;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.peltebex.app.R;

public class DialogUtils {

    /**
     * Returns the builder rather than a dialog so the caller can add title, content and callbacks
     * before build(). Only the button colors and back-key cancelling are preset.
     */
    public static MaterialDialog.Builder createBuilder(Context context) {
        MaterialDialog.Builder builder = new MaterialDialog.Builder(context);
        builder.positiveColorRes(R.color.app_theme_color);
        builder.negativeColorRes(R.color.app_theme_color);
        builder.cancelable(true);
        return builder;
    }

    public static MaterialDialog showMessage(Context context, String msg) {
        MaterialDialog.Builder builder = new MaterialDialog.Builder(context);
        builder.titleColorRes(R.color.app_theme_color);
        builder.widgetColorRes(R.color.app_theme_color);
        builder.cancelable(false);
        // progress(true, 0) makes the progress indeterminate, so the max argument is not used.
        // cancelable(false) means the back key cannot close it, so the caller has to dismiss it
        // when its work ends.
        builder.content(msg).progress(true, 0);
        return builder.build();
    }

    public static MaterialDialog showMessageWithColor(Context context, String msg, int color) {
        MaterialDialog.Builder builder = new MaterialDialog.Builder(context);
        // color is a color resource id, not an ARGB value, because it goes to the *Res setters.
        // Unlike showMessage, this dialog can be cancelled with the back key.
        builder.titleColorRes(color);
        builder.widgetColorRes(color);
        builder.cancelable(true);
        builder.content(msg).progress(true, 0);
        return builder.build();
    }

    public static MaterialDialog showMessageCancelable(Context context, String msg, boolean cancelable) {
        MaterialDialog.Builder builder = new MaterialDialog.Builder(context);
        builder.titleColorRes(R.color.app_theme_color);
        builder.widgetColorRes(R.color.app_theme_color);
        builder.cancelable(cancelable);
        builder.content(msg).progress(true, 0);
        return builder.build();
    }

    public static MaterialDialog showConfirmDialog(Context context, String msg, String positiveString, String negativeString) {
        MaterialDialog.Builder builder = new MaterialDialog.Builder(context);
        // autoDismiss(false) stops the buttons from closing the dialog by themselves, which is why
        // both callbacks below call dismiss(). The message goes into the title, not the content. A
        // null or empty label is passed on as an empty string.
        builder.titleColorRes(R.color.app_theme_color).widgetColorRes(R.color.app_theme_color).cancelable(true).autoDismiss(false).canceledOnTouchOutside(true)
                .title(msg)
                .positiveText(TextUtils.isEmpty(positiveString) ? "" : positiveString)
                .negativeText(TextUtils.isEmpty(negativeString) ? "" : negativeString)
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        dialog.dismiss();
                    }
                })
                .onNegative(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        dialog.dismiss();
                    }
                });
        return builder.build();
    }

    public static MaterialDialog showConfirmDialogWithColor(Context context, String msg, String positiveString, String negativeString, int pnColor) {
        MaterialDialog.Builder builder = new MaterialDialog.Builder(context);
        builder.titleColorRes(R.color.app_theme_color).widgetColorRes(R.color.app_theme_color).cancelable(true).autoDismiss(false).canceledOnTouchOutside(true)
                .title(msg)
                .positiveText(TextUtils.isEmpty(positiveString) ? "" : positiveString)
                .negativeText(TextUtils.isEmpty(negativeString) ? "" : negativeString)
                .negativeColorRes(pnColor).positiveColorRes(pnColor)
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        dialog.dismiss();
                    }
                })
                .onNegative(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        dialog.dismiss();
                    }
                });
        return builder.build();
    }

    public static MaterialDialog showConfirmDialogCancelable(Context context, String msg, String positiveString, String negativeString, boolean cancelable) {
        MaterialDialog.Builder builder = new MaterialDialog.Builder(context);
        // One flag drives both back-key and outside-touch cancelling, so passing false leaves the
        // buttons as the only way to close the dialog.
        builder.titleColorRes(R.color.app_theme_color).widgetColorRes(R.color.app_theme_color).cancelable(cancelable).canceledOnTouchOutside(cancelable).autoDismiss(false)
                .title(msg)
                .positiveText(TextUtils.isEmpty(positiveString) ? "" : positiveString)
                .negativeText(TextUtils.isEmpty(negativeString) ? "" : negativeString)
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        dialog.dismiss();
                    }
                })
                .onNegative(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        dialog.dismiss();
                    }
                });
        return builder.build();
    }

    /**
     * Places a dialog's window: across the screen's width or not, where it sits, its animation, and
     * whether the screen behind it is dimmed.
     */
    public static void placeWindow(Dialog dialog, boolean fullWidth, int gravity, int animStyle, boolean dimBehind) {
        // getWindow() can return null, and then nothing is changed.
        Window window = dialog.getWindow();
        if (window != null) {
            WindowManager.LayoutParams params = window.getAttributes();
            // When fullWidth is false, the width already in the params is kept rather than reset.
            if (fullWidth) {
                params.width = WindowManager.LayoutParams.MATCH_PARENT;
            }
            params.gravity = gravity;
            params.windowAnimations = animStyle;
            // The width, gravity and animation were written to the params object, and they take
            // effect only once it is set back on the window.
            window.setAttributes(params);
            // Dimming is only ever cleared here. Passing true leaves whatever FLAG_DIM_BEHIND
            // state the window already has.
            if (!dimBehind) {
                window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            }
        }
    }
}
