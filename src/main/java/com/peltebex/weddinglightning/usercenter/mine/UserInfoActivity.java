/*
 * Shows the signed-in user's profile (avatar, name, phone, role and marriage date) from
 * UserInfoCache and lets the user change the avatar, role and date. Each change is sent to the
 * server as a one-field request through updateUserInfo. When a response under REQUEST_TAG
 * succeeds, the returned user replaces both the field and the cache and is redrawn by
 * showUserInfo. onResume also re-reads the cache and redraws, so changes made on other screens
 * appear on return. An avatar change takes three hops: the permission request, the image picker
 * result (1001), which opens the crop screen, and the crop result (4101), which uploads the file
 * and then posts its URL.
 */
package com.peltebex.weddinglightning.usercenter.mine;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.CustomListener;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.BasePickerView;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.bigkoo.pickerview.view.TimePickerView;
import com.common.log.Logger;
import com.peltebex.app.listener.OnViewClickListener;
import com.peltebex.app.util.ScreenUtil;
import library.util.ToastUtil;
import com.peltebex.weddinglightning.R;
import com.peltebex.weddinglightning.baserooter.HaloBaseHttpAppActivity;
import com.peltebex.weddinglightning.baserooter.bean.CommonData;
import com.peltebex.weddinglightning.baserooter.dialog.PickerDialogHelper;
import com.peltebex.weddinglightning.baserooter.login.bean.UserBean;
import com.peltebex.weddinglightning.baserooter.manager.ActivityLauncher;
import com.peltebex.weddinglightning.baserooter.manager.ApiConstants;
import com.peltebex.weddinglightning.baserooter.manager.UserInfoCache;
import com.peltebex.weddinglightning.baserooter.permission.PermissionDialogs;
import com.peltebex.weddinglightning.baserooter.permission.PermissionResumeDialog;
import com.peltebex.weddinglightning.homepage.bean.UserInfoBean;
import com.peltebex.weddinglightning.usercenter.CropImageActivity;
import com.peltebex.weddinglightning.usercenter.upload.ImageUploader;
import com.yanzhenjie.permission.Action;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.runtime.Permission;

import de.hdodenhof.circleimageview.CircleImageView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import library.base.bean.BaseHaloBean;
import library.common.ImageLoader;
import library.util.ClickFilter;
import com.peltebex.app.util.ViewUtil;
import library.util.ListUtils;
import library.http.HLRequestParamsEntity;
import library.http.HttpRequestClient;

public class UserInfoActivity extends HaloBaseHttpAppActivity {
    private CircleImageView avatarView;
    private TextView nameView, phoneView, roleView, dateView;
    private LinearLayout avatarLayout, nicknameLayout, roleLayout, dateLayout;
    /**
     * Role value ("bridegroom" or "bride") taken from the last redraw or the last picker choice,
     * used to preselect the role picker.
     */
    private String selectedRole;
    /**
     * Latest user shown on screen; replaced from the cache in onResume and from the server in
     * onRequestSuccess.
     */
    private UserBean userBean;
    /**
     * Passed with every update request and matched in onRequestSuccess, so responses to other
     * requests go no further than the base class.
     */
    private static final String REQUEST_TAG = "request_change_user_info";
    private PopupWindow popupWindow;
    private String avatarUrl;
    private TimePickerView datePicker;
    /**
     * Position in this list equals the picker index, and getValue() is what is sent as the "role"
     * field.
     */
    protected ArrayList<CommonData> roleOptions = new ArrayList<>();
    /**
     * Built on the first tap of the role row and kept for later taps.
     */
    protected OptionsPickerView optionsPicker;
    /**
     * Local path of the cropped image, as returned in the crop result's "path" extra.
     */
    private String avatarPath;

    /**
     * Builds a new SimpleDateFormat in the default locale on each call and throws ParseException
     * when the text does not match the pattern.
     */
    public static Date parseDate(String date, String pattern) throws ParseException {
        return new SimpleDateFormat(pattern).parse(date);
    }

    @Override
    public void setView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_my_userinfo);
    }

    @Override
    public void initData() {
        super.initData();
        //先初始化好选项
        roleOptions.add(new CommonData(0L, "新郎", "bridegroom"));
        roleOptions.add(new CommonData(1L, "新娘", "bride"));
    }

    @Override
    public void initView() {
        super.initView();
        mTopBarCenterTitle.setText("个人资料");
        // The lookups must run before registerListener attaches click handlers, and initDatePicker
        // runs here so datePicker exists before the date row can be tapped.
        avatarLayout = (LinearLayout) findViewById(R.id.tv_avatar);
        nicknameLayout = (LinearLayout) findViewById(R.id.ll_nickname);
        roleLayout = (LinearLayout) findViewById(R.id.ll_role);
        dateLayout = (LinearLayout) findViewById(R.id.ll_date);
        avatarView = (CircleImageView) findViewById(R.id.iv_avatar);
        nameView = (TextView) findViewById(R.id.tv_name);
        phoneView = (TextView) findViewById(R.id.tv_phone);
        roleView = (TextView) findViewById(R.id.tv_role);
        dateView = (TextView) findViewById(R.id.tv_date);

        //初始化选择器
        initDatePicker();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // 1001 is the code that requestCameraPermission starts the picker with; result code
            // 1004 marks a picked image, and only the first path is sent on to cropping.
            case 1001:
                if (resultCode == 1004) {
                    ArrayList<String> images = com.lzy.imagepicker.util.ImagePickerHelper.getResultPaths(data);
                    if (ListUtils.count(images) > 0) {
                        String path = images.get(0);
                        Logger.e("path", "" + path);
                        CropImageActivity.start3(this, path);
                    }
                }
                break;
            // An OK crop result is expected to carry an Intent with the cropped file in its "path"
            // extra; an empty path skips the upload.
            case 4101:
                if (resultCode == Activity.RESULT_OK) {
                    avatarPath = data.getStringExtra("path");
                    if (!TextUtils.isEmpty(avatarPath)) {
                        //上传
                        showTranLoadingDialog();
                        ArrayList<String> selectedImageList = new ArrayList<>();
                        selectedImageList.add(avatarPath);
                        ImageUploader.uploadFile(this, "avatar", avatarPath, new ImageUploader.SingleUploadCallback() {
                            @Override
                            public void onFailure() {
                                hideTranLoadingDialog();
                            }

                            @Override
                            public void onSuccess(String url) {
                                // The uploaded URL, not the local path, is what gets stored as the
                                // user's avatar.
                                avatarUrl = url;
                                // 提交服务器
                                HLRequestParamsEntity entity = new HLRequestParamsEntity()
                                        .add("avatar", avatarUrl).build();
                                updateUserInfo(entity);
                            }
                        });
                    }
                }
                break;
            default:
                break;
        }
    }

    //请求相机拍照权限
    private void requestCameraPermission() {
        // Returns early when ClickFilter reports a repeat tap within 1000 ms, so one double tap
        // cannot start two permission flows.
        if (ClickFilter.isFastClickWithin(1000)) {
            return;
        }
        // Asks for the camera and storage groups together; once they are granted, a single image
        // is picked under request code 1001. If they are denied, the explanation dialog appears
        // only when the permissions are permanently denied, and otherwise nothing happens.
        AndPermission.with(this).runtime()
                .permission(Permission.Group.CAMERA,
                        Permission.Group.STORAGE)
                .rationale(new PermissionResumeDialog())
                .onGranted(new Action<List<String>>() {
                    @Override
                    public void onAction(List<String> grantedPermissions) {
                        Logger.e("permission", "camera:授权拍照权限");
                        com.lzy.imagepicker.util.ImagePickerHelper.pickSingle(UserInfoActivity.this, 1001, true);
                    }
                })
                .onDenied(new Action<List<String>>() {
                    @Override
                    public void onAction(@NonNull List<String> deniedPermissions) {
                        Logger.e("permission", "camera:拒绝拍照权限");
                        if (AndPermission.hasAlwaysDeniedPermission(UserInfoActivity.this, deniedPermissions)) {
                            // 用自定义的提示语。
                            PermissionDialogs.showPermissionDeniedDialog(UserInfoActivity.this, deniedPermissions);
                        }
                    }
                }).start();
    }

    public static void start(Activity activity) {
        Intent intent = new Intent(activity, UserInfoActivity.class);
        ActivityLauncher.startActivity(activity, intent, true);
    }

    @Override
    public void onRequestSuccess(String mRequestTag, int resultCode, String iRet, BaseHaloBean data) {
        super.onRequestSuccess(mRequestTag, resultCode, iRet, data);
        // Only the profile-update tag is handled here; the loading dialog is hidden whether or not
        // the server accepted the change.
        switch (mRequestTag) {
            case REQUEST_TAG: {
                hideTranLoadingDialog();
                // An iRet of "1" means success: the response's user becomes the cached user and is
                // redrawn. Any other value shows the server's info text, and the screen stays as
                // it was.
                if ("1".equals(data.iRet)) {
                    userBean = ((UserInfoBean) data).data;
                    UserInfoCache.saveUserInfo(getActivity(), userBean);
                    showUserInfo();
                } else {
                    ToastUtil.showToast(this, data.info);
                }
                break;
            }

        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Re-reading the cache on every resume picks up changes made while this screen was paused,
        // such as an edit on the nickname screen.
        userBean = UserInfoCache.getUserInfo(this);
        showUserInfo();
    }

    /**
     * Every profile change passes through here with a single field; the reply comes back to
     * onRequestSuccess under REQUEST_TAG, parsed as UserInfoBean.
     */
    private void updateUserInfo(HLRequestParamsEntity entity) {
        HttpRequestClient.getInstance(this)
                .requestDefault(2002, 4001, REQUEST_TAG, entity, ApiConstants.USER_INFO_ALT_URL, UserInfoBean.class, this);

    }

    private void showUserInfo() {
        // With no cached user, every view keeps its current content.
        if (userBean != null) {
            ImageLoader.loadWithPlaceholder(this, userBean.avatar, R.drawable.kf_head_default_local, avatarView);
            nameView.setText(userBean.username);
            phoneView.setText(userBean.phone);
            selectedRole = userBean.role;
            // A null role is switched on as "" so the switch cannot throw; any unknown role leaves
            // the role text as it was.
            switch (userBean.role == null ? "" : userBean.role) {
                case "bridegroom":
                    roleView.setText("新郎");
                    break;
                case "bride":
                    roleView.setText("新娘");
                    break;
            }
            dateView.setText(userBean.marry_date);
        }
    }

    @Override
    public void registerListener() {
        super.registerListener();
        avatarLayout.setOnClickListener(new OnViewClickListener() {
            @Override
            public void onViewClick(View view) {
                //选择头像
                requestCameraPermission();
            }
        });

        nicknameLayout.setOnClickListener(new OnViewClickListener() {
            @Override
            public void onViewClick(View view) {
                //昵称编辑界面
                EditNickNameActivity.start(UserInfoActivity.this);
            }
        });

        dateLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A tap while the picker is already open does nothing, so the date is not reset
                // under the user.
                if (!datePicker.isShowing()) {
                    ViewUtil.hideKeyboard(view);
                    // Parses with the same "yyyy-MM-dd" pattern that onTimeSelect writes, so a
                    // saved date round-trips. If it is missing or fails to parse, the picker keeps its last
                    // date, which is today on first open, and is still shown.
                    if (userBean != null && userBean.marry_date != null) {
                        try {
                            Calendar initCal = Calendar.getInstance();
                            initCal.setTime(parseDate(userBean.marry_date, "yyyy-MM-dd"));
                            datePicker.setDate(initCal);
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                    }
                    showPickerView(datePicker);
                }
            }
        });

        roleLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showRolePicker(view);
            }
        });
    }

    /**
     * The first tap builds the picker with the preselected index. Later taps pass the existing
     * picker to applyPickerStyle instead, so the preselection is worked out only once.
     */
    private void showRolePicker(View view) {
        if (optionsPicker == null) {
            ViewUtil.hideKeyboard(view);
            int defaultSelect = 0;
            for (int i = 0; i < roleOptions.size(); i++) {
                // getValue() is the receiver, so a null selectedRole matches nothing and the
                // default stays 0; for example, selectedRole "bride" matches index 1.
                if (roleOptions.get(i).getValue().equals(selectedRole)) {
                    defaultSelect = i;
                }
            }

            optionsPicker = PickerDialogHelper.showPickerDialog(UserInfoActivity.this, "", defaultSelect, roleOptions, new OnOptionsSelectListener() {
                @Override
                public void onOptionsSelect(int options1, int options2, int options3, View v) {
                    // options1 indexes roleOptions; selectedRole is set before the server confirms
                    // the change.
                    selectedRole = roleOptions.get(options1).getValue();
                    HLRequestParamsEntity entity = new HLRequestParamsEntity()
                            .add("role", selectedRole).build();
                    updateUserInfo(entity);
                }
            }, new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialogInterface) {

                }
            });
        } else {
            PickerDialogHelper.applyPickerStyle(UserInfoActivity.this, optionsPicker, null);
        }
    }

    /**
     * The picker allows dates from today through December 31 of the year five years on, and it
     * opens on today.
     */
    private void initDatePicker() {
        Calendar selectedDate = Calendar.getInstance();//系统当前时间
        Calendar startDate = Calendar.getInstance();
        Calendar endDate = Calendar.getInstance();
        // Re-sets year, month and day to today's own values, so the start is still the current
        // moment with its time of day.
        startDate.set(startDate.get(startDate.YEAR), startDate.get(Calendar.MONTH), startDate.get(Calendar.DAY_OF_MONTH));
        // Calendar months count from 0, so 11 is December; for example, if the current year is Y,
        // the range ends on December 31 of Y+5.
        endDate.set(startDate.get(startDate.YEAR) + 5, 11, 31);

        //时间选择器
        datePicker = new TimePickerBuilder(this, new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View view) {
                // Formats with the same "yyyy-MM-dd" pattern that the date row parses, so a saved
                // date reopens on the same day.
                String result = new SimpleDateFormat("yyyy-MM-dd").format(date);
                // 提交服务器
                HLRequestParamsEntity entity = new HLRequestParamsEntity()
                        .add("marry_date", result).build();
                updateUserInfo(entity);

            }
        })
                .setType(new boolean[]{true, true, true, false, false, false})
                .setTitleText("")
                .setLayoutRes(R.layout.pickerview_custom_time, new CustomListener() {
                    @Override
                    public void customLayout(View v) {
                        final TextView tvSubmit = v.findViewById(R.id.tv_finish);
                        TextView ivCancel = v.findViewById(R.id.iv_cancel);

                        tvSubmit.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // returnData is what fires onTimeSelect and so sends the update;
                                // the cancel button only dismisses.
                                datePicker.returnData();
                                datePicker.dismiss();
                            }
                        });
                        ivCancel.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                datePicker.dismiss();
                            }
                        });
                    }
                })
                .isCyclic(true)
                .setDate(selectedDate)
                .setRangDate(startDate, endDate)
                .setContentTextSize(ScreenUtil.pxToSp(getActivity(), getResources().getDimension(R.dimen.dp_18)))
                .setLabel("年", "月", "日", "时", "分", "秒")
                .isCenterLabel(false)
                .isDialog(true)
                .setDividerColor(ContextCompat.getColor(this, R.color.eeeeee))
                .build();

        // The title view lives in the custom layout inside the dialog container, so it can only be
        // cleared after build().
        TextView tvTitle = datePicker.getDialogContainerLayout().findViewById(R.id.tv_title);
        tvTitle.setText("");//清空时间选择器标题
    }

    /**
     * In dialog mode, stretches the picker's container to the full screen width, pins it to the
     * bottom and sets a slide animation before showing; with no dialog, it simply shows the
     * picker.
     */
    protected void showPickerView(BasePickerView pickerView) {
        Dialog mDialog = pickerView.getDialog();
        if (mDialog != null) {
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                    ScreenUtil.getScreenWidth(this), ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM);

            params.leftMargin = 0;
            params.rightMargin = 0;
            pickerView.getDialogContainerLayout().setLayoutParams(params);
            Window dialogWindow = mDialog.getWindow();
            if (dialogWindow != null) {
                dialogWindow.setWindowAnimations(R.style.picker_view_slide_anim);//修改动画样式
                dialogWindow.setGravity(Gravity.BOTTOM);//改成Bottom,底部显示
            }

        }
        pickerView.show();
    }
}
