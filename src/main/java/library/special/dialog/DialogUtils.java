package library.special.dialog;

import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.peltebex.app.R;

public class DialogUtils {

    public static MaterialDialog.Builder createBuilder(Context context) {
        MaterialDialog.Builder builder = new MaterialDialog.Builder(context);
        builder.u(R.color.app_theme_color);
        builder.y(R.color.app_theme_color);
        builder.e(true);
        return builder;
    }

    public static MaterialDialog showMessage(Context context, String msg) {
        MaterialDialog.Builder builder = new MaterialDialog.Builder(context);
        builder.l(R.color.app_theme_color);
        builder.L(R.color.app_theme_color);
        builder.e(false);
        builder.b(msg).a(true, 0);
        return builder.h();
    }

    public static MaterialDialog showMessageWithColor(Context context, String msg, int color) {
        MaterialDialog.Builder builder = new MaterialDialog.Builder(context);
        builder.l(color);
        builder.L(color);
        builder.e(true);
        builder.b(msg).a(true, 0);
        return builder.h();
    }

    public static MaterialDialog showMessageCancelable(Context context, String msg, boolean cancelable) {
        MaterialDialog.Builder builder = new MaterialDialog.Builder(context);
        builder.l(R.color.app_theme_color);
        builder.L(R.color.app_theme_color);
        builder.e(cancelable);
        builder.b(msg).a(true, 0);
        return builder.h();
    }

    public static MaterialDialog showConfirmDialog(Context context, String msg, String positiveString, String negativeString) {
        MaterialDialog.Builder builder = new MaterialDialog.Builder(context);
        builder.l(R.color.app_theme_color).L(R.color.app_theme_color).e(true).g(false).f(true)
                .a((CharSequence) msg)
                .c(TextUtils.isEmpty(positiveString) ? "" : positiveString)
                .e(TextUtils.isEmpty(negativeString) ? "" : negativeString)
                .a(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        dialog.dismiss();
                    }
                })
                .b(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        dialog.dismiss();
                    }
                });
        return builder.h();
    }

    public static MaterialDialog showConfirmDialogWithColor(Context context, String msg, String positiveString, String negativeString, int pnColor) {
        MaterialDialog.Builder builder = new MaterialDialog.Builder(context);
        builder.l(R.color.app_theme_color).L(R.color.app_theme_color).e(true).g(false).f(true)
                .a((CharSequence) msg)
                .c(TextUtils.isEmpty(positiveString) ? "" : positiveString)
                .e(TextUtils.isEmpty(negativeString) ? "" : negativeString)
                .y(pnColor).u(pnColor)
                .a(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        dialog.dismiss();
                    }
                })
                .b(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        dialog.dismiss();
                    }
                });
        return builder.h();
    }

    public static MaterialDialog showConfirmDialogCancelable(Context context, String msg, String positiveString, String negativeString, boolean cancelable) {
        MaterialDialog.Builder builder = new MaterialDialog.Builder(context);
        builder.l(R.color.app_theme_color).L(R.color.app_theme_color).e(true).f(cancelable).g(false)
                .a((CharSequence) msg)
                .c(TextUtils.isEmpty(positiveString) ? "" : positiveString)
                .e(TextUtils.isEmpty(negativeString) ? "" : negativeString)
                .a(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        dialog.dismiss();
                    }
                })
                .b(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        dialog.dismiss();
                    }
                });
        return builder.h();
    }
}
