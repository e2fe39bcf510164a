/*
 * Shows the signed-in user's profile (avatar, name, phone, role and wedding date) and lets the
 * user change the avatar, role and date. Each change goes out as a one-field update request.
 * onResume loads the UserBean from UserInfoCache, and refreshUserInfo fills the views from it.
 * Every successful update response replaces userBean, writes it back to the cache and refreshes
 * the views again. An avatar change passes through a permission request, the image picker, a crop
 * screen and an OSS upload, and only then does the update request carry the uploaded URL. Role
 * goes through a full-screen popup, date through the embedded TimePickerView, and the nickname is
 * handed to EditNickNameActivity.
 */
package com.peltebex.weddinglightning.usercenter;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.bigkoo.pickerview.timechoose.view.TimePickerView;
import com.peltebex.app.listener.OnSingleClickListener;
import library.util.ToastUtil;
import com.peltebex.weddinglightning.PelteBexApplication;
import com.peltebex.weddinglightning.R;
import com.peltebex.weddinglightning.baserooter.HaloBaseHttpAppActivity;
import com.peltebex.weddinglightning.baserooter.permission.PermissionDialogs;
import com.peltebex.weddinglightning.baserooter.permission.PermissionResumeDialog;
import com.peltebex.weddinglightning.baserooter.login.bean.UserBean;
import com.peltebex.weddinglightning.baserooter.manager.ActivityLauncher;
import com.peltebex.weddinglightning.baserooter.manager.ApiConstants;
import com.peltebex.weddinglightning.baserooter.manager.UserInfoCache;
import com.peltebex.weddinglightning.manager.module.OssImageUploader;
import com.peltebex.weddinglightning.usercenter.bean.UserInfoBean;
import com.common.log.Logger;
import com.lzy.imagepicker.util.ImagePickerHelper;
import com.yanzhenjie.permission.Action;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.Permission;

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
import library.util.ListUtils;
import com.peltebex.app.util.ViewUtil;
import library.http.HLRequestParamsEntity;
import library.http.HttpRequestClient;

public class UserInfoActivity extends HaloBaseHttpAppActivity {
    /**
     * Tag given to every update request and matched in onRequestSuccess, so only these responses
     * refresh the profile. It has to stay a compile-time constant because it is used as a switch
     * case label.
     */
    private static final String requestTag = "request_change_user_info";
    private LinearLayout avatarLayout;
    private LinearLayout nicknameLayout;
    private CircleImageView avatarView;
    private TextView nameView;
    private TextView phoneView;
    /**
     * Current profile: reloaded from the cache in onResume and replaced by each successful update
     * response. refreshUserInfo draws from it, and the role popup and date picker read their
     * starting values from it.
     */
    private UserBean userBean;
    /**
     * Remote URL of the most recently uploaded avatar, taken from the first entry OssImageUploader
     * reports as successful.
     */
    private String avatarUrl;
    /**
     * Local file path of the cropped avatar, read from the "path" extra of the 4101 result before
     * upload.
     */
    private String avatarPath;
    private LinearLayout roleLayout;
    private TextView roleView;
    private LinearLayout dateLayout;
    private TextView dateView;
    private TimePickerView timePicker;
    private PopupWindow rolePopup;
    /**
     * Role chosen in the popup but not yet sent. showRolePopup resets it to the stored role each
     * time, so closing with cancel discards the choice.
     */
    private String role;

    /**
     * Opens this screen from the given activity through ActivityLauncher.
     */
    public static void start(Activity activity) {
        Intent intent = new Intent(activity, UserInfoActivity.class);
        ActivityLauncher.startActivity(activity, intent, true);
    }

    @Override
    public void setView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_userinfo);
    }

    @Override
    public void initView() {
        super.initView();
        mTopBarCenterTitle.setText("个人资料");
        avatarLayout = (LinearLayout) findViewById(R.id.tv_avatar);
        nicknameLayout = (LinearLayout) findViewById(R.id.ll_nickname);
        roleLayout = (LinearLayout) findViewById(R.id.ll_role);
        dateLayout = (LinearLayout) findViewById(R.id.ll_date);
        avatarView = (CircleImageView) findViewById(R.id.iv_avatar);
        nameView = (TextView) findViewById(R.id.tv_name);
        phoneView = (TextView) findViewById(R.id.tv_phone);
        roleView = (TextView) findViewById(R.id.tv_role);
        dateView = (TextView) findViewById(R.id.tv_date);
        timePicker = (TimePickerView) findViewById(R.id.mPickTime);
        // The date picker is configured once here; later taps on the date row only set its time
        // and show it.
        initTimePicker();
    }

    @Override
    public void registerListener() {
        super.registerListener();
        avatarLayout.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                pickAvatar();
            }
        });

        nicknameLayout.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                EditNickNameActivity.start(UserInfoActivity.this);
            }
        });

        dateLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap while the picker is already visible does nothing.
                if (!timePicker.isShowing()) {
                    ViewUtil.hideKeyboard(timePicker);
                    try {
                        // Moves the picker to the stored date before showing it. If parsing fails,
                        // for example when no date is stored, the exception is caught and the
                        // picker keeps its previous time, which is today right after
                        // initTimePicker.
                        Date parse = UserInfoActivity.parseDate(userBean.marry_date == null ? "" : userBean.marry_date, "yyyy-MM-dd");
                        timePicker.setTime(parse);
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                    timePicker.show();
                }
            }
        });

        roleLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showRolePopup();
            }
        });
    }

    /**
     * 显示角色的popup
     */
    private void showRolePopup() {
        // The popup view is inflated anew on every call, so each set of listeners works only on
        // its own inflated views.
        View makePhotoView = LayoutInflater.from(this).inflate(R.layout.pop_role_select, null, false);
        TextView cancelView = (TextView) makePhotoView.findViewById(R.id.tv_cancel);
        TextView confirmView = (TextView) makePhotoView.findViewById(R.id.tv_confirm);
        final TextView groomView = (TextView) makePhotoView.findViewById(R.id.tv_groom);
        final TextView brideView = (TextView) makePhotoView.findViewById(R.id.tv_bride);
        // Starts the pending choice from the stored role, so confirming without tapping an option
        // resends the current role.
        role = userBean.role;
        // A null role is mapped to an empty string because switching on a null String throws
        // NullPointerException. Any value other than the two known roles leaves both options in
        // their layout colors.
        switch (userBean.role == null ? "" : userBean.role) {
            case "bridegroom":
                groomView.setTextColor(Color.parseColor("#FF1D41"));
                brideView.setTextColor(Color.parseColor("#323038"));
                break;
            case "bride":
                brideView.setTextColor(Color.parseColor("#FF1D41"));
                groomView.setTextColor(Color.parseColor("#323038"));
                break;
            default:
                break;
        }
        cancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (rolePopup != null) {
                    rolePopup.dismiss();
                }
            }
        });
        groomView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                groomView.setTextColor(Color.parseColor("#FF1D41"));
                brideView.setTextColor(Color.parseColor("#323038"));
                // Only the pending field changes here; nothing is sent until confirm.
                role = "bridegroom";
            }
        });
        brideView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                brideView.setTextColor(Color.parseColor("#FF1D41"));
                groomView.setTextColor(Color.parseColor("#323038"));
                role = "bride";
            }
        });
        confirmView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sends just the pending role and closes the popup. The role label changes only
                // when the response arrives and refreshUserInfo runs.
                HLRequestParamsEntity entitys = new HLRequestParamsEntity()
                        .add("role", role)
                        .build();
                requestChangeUserInfo(entitys);
                if (rolePopup != null) {
                    rolePopup.dismiss();
                }
            }
        });
        // Full-screen, focusable popup. The transparent background drawable and disabled clipping
        // let it cover the whole window, drawn over the decor view from the top-left corner.
        rolePopup = new PopupWindow(makePhotoView, WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT, true);
        rolePopup.setBackgroundDrawable(new ColorDrawable(0x00000000));
        rolePopup.setClippingEnabled(false);
        rolePopup.showAtLocation(mDecorView, Gravity.NO_GRAVITY, 0, 0);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reread on every return to the front, so any profile change saved to UserInfoCache while
        // this screen was hidden shows up without a request.
        userBean = UserInfoCache.getUserInfo(this);
        refreshUserInfo();
    }

    /**
     * 动态权限申请
     */
    private void pickAvatar() {
        // An extra guard against repeated taps, checked by ClickFilter with a 1000 window, on top
        // of the single-click listener.
        if (ClickFilter.isFastClickWithin(1000)) {
            return;
        }
        // Camera and storage groups are requested together, and the picker opens only when the
        // grant callback fires.
        AndPermission.with(this).runtime().permission(
                Permission.Group.CAMERA,
                Permission.Group.STORAGE)
                .rationale(new PermissionResumeDialog())
                .onGranted(new Action<List<String>>() {

                    @Override
                    public void onAction(List<String> data) {
                        Logger.e("permission", "camera:授权拍照权限");
                        // Request code 1001 given here is the one onActivityResult matches to get
                        // the picked image.
                        ImagePickerHelper.pickSingle(UserInfoActivity.this, 1001, true);
                    }
                }).onDenied(new Action<List<String>>() {

            @Override
            public void onAction(@NonNull List<String> data) {
                // 用户拒绝授权 或者 授权失败
                Logger.e("permission", "camera:拒绝拍照权限");
                // The settings dialog appears only when a permission is permanently denied. Any
                // other denial ends with just the log line.
                if (AndPermission.hasAlwaysDeniedPermission(UserInfoActivity.this, data)) {
                    PermissionDialogs.showPermissionDeniedDialog(UserInfoActivity.this, data);
                }
            }
        }).l_();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 1001:
                // The picker result is accepted only with result code 1004, not RESULT_OK.
                if (resultCode == 1004) {
                    //添加图片返回
                    ArrayList<String> imagesPaths = ImagePickerHelper.getResultPaths(data);
                    if (ListUtils.count(imagesPaths) > 0) {
                        String path = imagesPaths.get(0);
                        Logger.e("path", path + "");
                        // Only the first returned path is used, and it goes to the crop screen
                        // rather than straight to upload.
                        CropImageActivity.start(this, path);
                    }
                }
                break;
            case 4101:
                if (resultCode == Activity.RESULT_OK) {
                    avatarPath = data.getStringExtra("path");
                    if (!TextUtils.isEmpty(avatarPath)) {
                        // The loading dialog stays up through the upload and the update request.
                        // onRequestSuccess hides it on the success path and onFailure hides it if
                        // the upload fails.
                        showTranLoadingDialog();
                        List<String> list = new ArrayList<>();
                        list.add(avatarPath);
                        new OssImageUploader(this, getHttpTag(), list, "")
                                .setCallback(new OssImageUploader.OssUploadCallback() {
                                    @Override
                                    public void onSuccess(List<String> success, String httpTag) {
                                        // One file was uploaded, so the first success URL is the
                                        // avatar. The update request that follows is what makes
                                        // the profile change.
                                        avatarUrl = success.get(0);
                                        HLRequestParamsEntity entitys = new HLRequestParamsEntity()
                                                .add("avatar", avatarUrl)
                                                .build();
                                        requestChangeUserInfo(entitys);
                                    }

                                    @Override
                                    public void onFailure(PutObjectRequest request, ClientException clientException, ServiceException serviceException, String httpTag) {
                                        hideTranLoadingDialog();
                                        ToastUtil.show(PelteBexApplication.getInstance(), "图片上传失败，请重试");
                                    }
                                }).upload();
                    }
                }
                break;
        }
    }

    /**
     * 请求修改用户信息
     */
    private void requestChangeUserInfo(HLRequestParamsEntity entity) {
        // Every profile change goes through this one call with the shared tag. The response is
        // parsed as UserInfoBean and delivered back to this activity's onRequestSuccess.
        HttpRequestClient.getInstance(this).requestDefault(2002, 4001, requestTag, entity, ApiConstants.CHANGE_USER_INFO, UserInfoBean.class, this);
    }

    @Override
    public void onRequestSuccess(String httpTag, int outPutType, String responseString, BaseHaloBean baseBean) {
        super.onRequestSuccess(httpTag, outPutType, responseString, baseBean);
        switch (httpTag) {
            case requestTag:
                hideTranLoadingDialog();
                // A server code of "1" means success. Putting the constant first keeps a null iRet
                // from throwing. On any other code, the server's info text is shown as a toast and
                // the profile stays as it was.
                if ("1".equals(baseBean.iRet)) {
                    UserInfoBean userInfoBean = (UserInfoBean) baseBean;
                    userBean = userInfoBean.data;
                    // Writing the new profile to the cache keeps the next onResume, which reloads
                    // from the cache, from showing stale data.
                    UserInfoCache.saveUserInfo(UserInfoActivity.this.getActivity(), userBean);
                    refreshUserInfo();
                } else {
                    ToastUtil.show(UserInfoActivity.this, baseBean.info);
                }
                break;
        }
    }

    /**
     * 显示用户信息
     */
    private void refreshUserInfo() {
        if (userBean != null) {
            ImageLoader.loadWithPlaceholder(UserInfoActivity.this, userBean.avatar, R.drawable.kf_head_default_local, avatarView);
            nameView.setText(userBean.username);
            phoneView.setText(userBean.phone);
            // A null or unknown role leaves roleView with whatever text it already had.
            switch (userBean.role == null ? "" : userBean.role) {
                case "bridegroom":
                    roleView.setText("新郎");
                    break;
                case "bride":
                    roleView.setText("新娘");
                    break;
                default:
                    break;
            }
            // The date is shown exactly as the server sent it, with no reformatting.
            dateView.setText(userBean.marry_date);
        }
    }

    /**
     * 初始化时间选择器
     */
    private void initTimePicker() {
        Calendar c = Calendar.getInstance();
        // Limits the wheels to nine years centred on the current year, from Y-4 through Y+4 for a
        // current year Y.
        timePicker.setYearRange(c.get(Calendar.YEAR) - 4, c.get(Calendar.YEAR) + 4);
        timePicker.setTime(new Date());
        timePicker.setCyclicRolling(true);
        // Not cancelable, so the picker closes only through its confirm or cancel buttons.
        timePicker.setCancelable(false);
        timePicker.setConfirmAndCancelText("确认", "取消");
        timePicker.setConfirmAndCancelTextSize(14);
        timePicker.setWheelViewContentTextSize(18);
        timePicker.setType(TimePickerView.Type.YEAR_MONTH_DAY);
        timePicker.setConfirmAndCancelTextBgSelector(R.color.color_selector_btn);
        timePicker.setBackGroundColor(getResources().getColor(R.color.my_transparent_color));
        timePicker.setOnTimeSelectListener(new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date) {
                // Uses the same yyyy-MM-dd pattern the date row parses with, so a date saved here
                // parses back on the next tap. dateView changes only after the server confirms.
                SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
                String time = format.format(date);
                HLRequestParamsEntity entitys = new HLRequestParamsEntity()
                        .add("marry_date", time)
                        .build();
                requestChangeUserInfo(entitys);
            }
        });
    }

    /**
     * Builds a new SimpleDateFormat for the given pattern in the default locale on each call, and
     * throws ParseException when the text does not match.
     */
    public static Date parseDate(String dateString, String pattern) throws ParseException {
        SimpleDateFormat format = new SimpleDateFormat(pattern);
        return format.parse(dateString);
    }

}
