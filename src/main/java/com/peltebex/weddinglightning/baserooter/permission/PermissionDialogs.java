/*
 * Static helpers for runtime permissions: one opens the app's permission settings page through
 * AndPermission, and the other shows a non-cancelable alert listing the denied permissions whose
 * positive button opens that page.
 */
package com.peltebex.weddinglightning.baserooter.permission;

import android.app.Activity;
import android.content.DialogInterface;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;

import com.peltebex.weddinglightning.R;
import com.yanzhenjie.permission.runtime.Permission;

import java.util.List;

/**
 * <p>请求权限时候等弹窗.</p>
 */
public class PermissionDialogs {

    public static void openAppSettings(Activity activity) {
        // Request code 1 is passed to start for the settings screen.
        com.yanzhenjie.permission.AndPermission.with(activity)
                .runtime()
                .setting()
                .start(1);
    }

    public static void showPermissionDeniedDialog(final Activity activity, List<String> deniedPermission) {
        // The result of transformText for the denied permissions is joined with newlines and placed into the
        // message_permission_always_failed text.
        final String message = activity.getString(R.string.message_permission_always_failed, TextUtils.join("\n", Permission.transformText(activity, deniedPermission)));
        // Not cancelable, so only a button closes it; the positive button opens the settings page
        // and the negative button just closes the dialog.
        AlertDialog dialog = new AlertDialog.Builder(activity)
                .setCancelable(false)
                .setTitle(R.string.title_dialog)
                .setMessage(message)
                .setPositiveButton(R.string.permission_setting, (dialog1, which) -> PermissionDialogs.openAppSettings(activity))
                .setNegativeButton(R.string.permission_cancel, (dialog12, which) -> {
                })
                .show();
        // getButton returns the buttons only after show(), which is why the colors are set after
        // the dialog is shown.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(ContextCompat.getColor(activity, R.color.colorAccent));
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(ContextCompat.getColor(activity, R.color.colorAccent));
    }
}
