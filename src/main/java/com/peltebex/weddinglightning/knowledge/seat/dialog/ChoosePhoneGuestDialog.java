/*
 * Dialog offering to fill the guest list from the phone's contacts instead of typing names. The
 * write button just closes it. The import button asks for the READ_CONTACTS runtime permission
 * through AndPermission and, once it is granted, loads the contacts with ContactsLoader and opens
 * PhoneUsersActivity with them and this dialog's title. The Activity passed in is kept so that the
 * permission request and the denial dialog have an Activity to work with.
 */
package com.peltebex.weddinglightning.knowledge.seat.dialog;

import android.Manifest;
import android.app.Activity;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.TextView;

import com.common.log.Logger;
import com.peltebex.app.listener.OnViewClickListener;
import library.util.ToastUtil;
import com.peltebex.weddinglightning.R;
import com.peltebex.weddinglightning.baserooter.permission.PermissionDialogs;
import com.peltebex.weddinglightning.baserooter.permission.PermissionResumeDialog;
import com.peltebex.weddinglightning.knowledge.seat.PhoneUsersActivity;
import com.peltebex.weddinglightning.knowledge.seat.util.ContactsLoader;
import com.yanzhenjie.permission.Action;
import com.yanzhenjie.permission.AndPermission;

import java.util.ArrayList;
import java.util.List;

import library.common.JsonUtils;
import library.base.dialog.CustomDialog;
import library.util.ListUtils;

import org.json.JSONException;

public class ChoosePhoneGuestDialog extends CustomDialog {

    private Activity activity;
    private TextView writeButton;
    private TextView importConfirmButton;

    public ChoosePhoneGuestDialog(Activity context, String title) {
        super(context, title, R.layout.dialog_choose_guest_from_phone);
        this.activity = context;
    }

    @Override
    protected void initView(View root) {
        writeButton = (TextView) root.findViewById(R.id.tvWrite);
        importConfirmButton = (TextView) root.findViewById(R.id.tvConfirmImport);
    }

    @Override
    protected void onDialogShown() {
        writeButton.setOnClickListener(new OnViewClickListener(){
            @Override
            public void onViewClick(View v) {
                dismissDialog();
            }
        });
        importConfirmButton.setOnClickListener(new OnViewClickListener() {
            @Override
            public void onViewClick(View v) {
                loadPhoneContacts(activity);
            }
        });
    }

    private void loadPhoneContacts(final Activity activity) {
        AndPermission.with(activity).runtime().permission(Manifest.permission.READ_CONTACTS)
                .rationale(new PermissionResumeDialog())
                .onGranted(new Action<List<String>>() {
                    @Override
                    public void onAction(List<String> permissions) {
                        Logger.e("permission", "contact:授权获取联系人权限");
                        try {
                            // The raw list from ContactsLoader is forwarded unchanged, and the
                            // dialog closes before either the activity starts or the
                            // empty-contacts toast appears.
                            ArrayList phoneName = ContactsLoader.loadContacts(context);
                            Logger.e("phoneName", "phoneName:" + JsonUtils.toJson(phoneName));
                            dismissDialog();
                            if (ListUtils.count(phoneName) > 0) {
                                // The cast relies on the inherited context being the Activity that
                                // was passed to the constructor.
                                PhoneUsersActivity.startWithUsers((Activity) context, phoneName, title);
                            } else {
                                ToastUtil.show(context, "暂无通讯录");
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        dismissDialog();
                    }
                }).onDenied(new Action<List<String>>() {
            @Override
            public void onAction(@NonNull List<String> data) {
                Logger.e("permission", "contact:拒绝获取联系人权限");
                // Only a permission the user has denied permanently gets the explanation dialog;
                // an ordinary denial is just logged.
                if (AndPermission.hasAlwaysDeniedPermission(activity, data)) {
                    PermissionDialogs.showPermissionDeniedDialog(activity, data);
                }
            }
        }).start();
    }
}
