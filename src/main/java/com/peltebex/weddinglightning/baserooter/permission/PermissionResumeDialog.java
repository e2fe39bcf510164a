package com.peltebex.weddinglightning.baserooter.permission;

import android.content.Context;
import android.content.DialogInterface;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;

import com.peltebex.weddinglightning.R;
import com.yanzhenjie.permission.runtime.Permission;
import com.yanzhenjie.permission.Rationale;
import com.yanzhenjie.permission.RequestExecutor;

import java.util.List;

/**
 * <p>权限提示等功能弹窗.</p>
 */
public final class PermissionResumeDialog implements Rationale<List<String>> {
    /**
     * The dialog can't be cancelled, and each button closes it, so exactly one of callback.execute or
     * callback.cancel runs per dialog. The positive button calls callback.execute and the negative button
     * calls callback.cancel.
     */
    @Override
    public void showRationale(Context context, List<String> deniedPermission, final RequestExecutor callback) {
        // The same message as PermissionDialogs: the transformText output for the denied permissions, one
        // per line.
        String message = context.getString(R.string.message_permission_always_failed, TextUtils.join("\n", Permission.transformText(context, deniedPermission)));
        AlertDialog dialog = new AlertDialog.Builder(context)
                .setCancelable(false)
                .setTitle(R.string.title_dialog)
                .setMessage(message)
                .setPositiveButton(R.string.permission_resume, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        callback.execute();
                    }
                })
                .setNegativeButton(R.string.permission_cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        callback.cancel();
                    }
                })
                .show();
        // Buttons exist only after show(), so the accent color is applied here.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(ContextCompat.getColor(context, R.color.colorAccent));
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(ContextCompat.getColor(context, R.color.colorAccent));
    }
}
