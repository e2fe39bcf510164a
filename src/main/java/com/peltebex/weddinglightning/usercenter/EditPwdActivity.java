/*
 * Screen for setting a new password after confirming an SMS code sent to the cached user's phone.
 * The phone is shown read-only, and both requests take it from UserInfoCache rather than from
 * input. Requesting a code or submitting the form locks the code button, shows 60s and starts a
 * one-minute CountDownTimer built in initData, whose onFinish restores the button. Rejected or
 * failed replies call onFinish directly to reset the button early, and onDestroy cancels the
 * timer. Each parameter builder returns null after a toast when a check fails, and the callers
 * then send nothing.
 */
package com.peltebex.weddinglightning.usercenter;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.peltebex.app.listener.OnSingleClickListener;
import library.util.ToastUtil;
import com.peltebex.weddinglightning.R;
import com.peltebex.weddinglightning.baserooter.HaloBaseHttpAppActivity;
import com.peltebex.weddinglightning.baserooter.login.bean.UserBean;
import com.peltebex.weddinglightning.baserooter.login.bean.VerCodeBean;
import com.peltebex.weddinglightning.baserooter.manager.ApiConstants;
import com.peltebex.weddinglightning.baserooter.manager.UserInfoCache;

import library.util.validate.PhoneValidator;
import library.base.bean.BaseHaloBean;
import library.http.HLRequestParamsEntity;
import library.http.HttpRequestClient;

/**
 * @描述 : 设置个人密码的页面
 */
public class EditPwdActivity extends HaloBaseHttpAppActivity {

    private TextView phoneText;
    private TextView vercodeButton;
    private EditText vercodeEdit;
    private EditText passwordEdit;
    private ImageView submitButton;

    /**
     * Read once in initView; its phone is the number shown and the one sent in both requests.
     */
    private UserBean currentUser;

    public static void start(Activity activity) {
        activity.startActivity(new Intent(activity, EditPwdActivity.class));
        activity.overridePendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_to_left);
    }

    @Override
    public void setView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_edit_pwd);
    }

    @Override
    public void initView() {
        super.initView();
        mTopBarCenterTitle.setText("设置密码");

        phoneText = (TextView) findViewById(R.id.tv_phone);
        vercodeButton = (TextView) findViewById(R.id.tv_vercode);
        vercodeEdit = (EditText) findViewById(R.id.et_vercode);
        passwordEdit = (EditText) findViewById(R.id.et_password);
        submitButton = (ImageView) findViewById(R.id.iv_submit);

        currentUser = UserInfoCache.getUserInfo(this);
        phoneText.setText(currentUser.phone);

        vercodeButton.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                requestVercode();
            }
        });
        submitButton.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                submitNewPwd();
            }
        });
    }

    @Override
    public void initData() {
        super.initData();
        // 计时器
        mCountDownTimer = new CountDownTimer(60000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                vercodeButton.setText((millisUntilFinished / 1000) + "s");
            }

            @Override
            public void onFinish() {
                // EditPwdActivity.this is needed for the context because plain this here is the
                // timer.
                vercodeButton.setTextColor(ContextCompat.getColor(EditPwdActivity.this, R.color.a666666));
                vercodeButton.setText("重新获取");
                vercodeButton.setGravity(Gravity.RIGHT);
                // Makes the button tappable again, undoing setClickable(false) from the request
                // methods.
                vercodeButton.setClickable(true);

                // When a reply calls onFinish by hand, this stops the still-running timer so later
                // ticks cannot overwrite the reset label.
                mCountDownTimer.cancel();
            }
        };
    }

    // 构建 获取短信的参数
    private HLRequestParamsEntity buildVercodeParams() {
        HLRequestParamsEntity requestParamsEntity = null;
        HLRequestParamsEntity entity = new HLRequestParamsEntity();

        String phone = currentUser.phone.trim();
        if (TextUtils.isEmpty(phone)) {
            ToastUtil.show(this, "请输入您的手机号");
        } else if (!PhoneValidator.isMobilePhone(phone)) {
            ToastUtil.show(this, "请输入正确的手机号");
        } else {
            entity.add("phone", phone);
            entity.add("type", "pwd");
            requestParamsEntity = entity.build();
        }
        return requestParamsEntity;
    }

    // 构建 设置密码的参数
    private HLRequestParamsEntity buildChangePwdParams() {
        HLRequestParamsEntity requestParamsEntity = null;
        HLRequestParamsEntity entity = new HLRequestParamsEntity();

        String phone = currentUser.phone.trim();
        if (TextUtils.isEmpty(phone)) {
            ToastUtil.show(this, "请输入您的手机号");
        } else if (!PhoneValidator.isMobilePhone(phone)) {
            ToastUtil.show(this, "请输入正确的手机号");
        } else {
            entity.add("phone", phone);
            String vercode = vercodeEdit.getText().toString().trim();
            if (TextUtils.isEmpty(vercode)) {
                ToastUtil.show(this, "请输入验证码");
            } else {
                entity.add("code", vercode);
                String password = passwordEdit.getText().toString().trim();
                if (TextUtils.isEmpty(password)) {
                    ToastUtil.show(this, "请输入密码");
                } else {
                    entity.add("password", password);
                    requestParamsEntity = entity.build();
                }
            }
        }
        return requestParamsEntity;
    }

    // 获取短信
    private void requestVercode() {
        // The button is locked and the countdown started before the request goes out, so a second
        // tap is blocked while the request is pending; the failure paths undo this through
        // onFinish.
        HLRequestParamsEntity requestParamsEntity = buildVercodeParams();
        if (requestParamsEntity != null) {
            vercodeButton.setTextColor(ContextCompat.getColor(this, R.color.app_theme_main_color));
            vercodeButton.setGravity(Gravity.CENTER);
            vercodeButton.setClickable(false);
            // Shows 60s at once instead of waiting for the first tick.
            vercodeButton.setText("60s");
            mCountDownTimer.start();
            HttpRequestClient.getInstance(this).requestDefault(2002, 4002, vercodeRequestTag, requestParamsEntity, ApiConstants.URL_SEND_VERCODE, VerCodeBean.class, this);
        }
    }

    // 设置密码
    private void submitNewPwd() {
        HLRequestParamsEntity requestParamsEntity = buildChangePwdParams();
        if (requestParamsEntity != null) {
            // Locks the code button and restarts the countdown in the same way a code request
            // does.
            vercodeButton.setTextColor(ContextCompat.getColor(this, R.color.app_theme_main_color));
            vercodeButton.setGravity(Gravity.CENTER);
            vercodeButton.setClickable(false);
            vercodeButton.setText("60s");
            mCountDownTimer.start();
            // Parsed as plain BaseHaloBean, since only iRet and info are read from this reply.
            HttpRequestClient.getInstance(this).requestDefault(2002, 4002, changePwdRequestTag, requestParamsEntity, ApiConstants.URL_CHANGE_PWD, BaseHaloBean.class, this);
        }
    }

    /**
     * Compile-time constants so they can serve as switch case labels.
     */
    private static final String vercodeRequestTag = "request_vercode";
    private static final String changePwdRequestTag = "request_change_pwd";

    @Override
    public void onRequestSuccess(String tag, int code, String msg, BaseHaloBean bean) {
        super.onRequestSuccess(tag, code, msg, bean);

        switch (tag) {
            case vercodeRequestTag:
                if (bean.iRet.equals("1")) {
                    // On success the countdown keeps running, leaving the button locked until it
                    // ends.
                    ToastUtil.show(this, "短信已发送");
                } else {
                    if (mCountDownTimer != null) {
                        // Called directly to reset the button and cancel the timer at once; the
                        // null check covers the field being cleared in onDestroy.
                        mCountDownTimer.onFinish();
                    }
                    ToastUtil.show(this, bean.info);
                }
                break;

            case changePwdRequestTag:
                hideTranLoadingDialog();
                if (bean.iRet.equals("1")) {
                    ToastUtil.show(this, "修改成功");
                    // Closes without changing UserInfoCache.
                    finish();
                } else {
                    if (mCountDownTimer != null) {
                        mCountDownTimer.onFinish();
                    }
                    ToastUtil.show(this, bean.info);
                }
                break;

            default:
                break;
        }
    }

    @Override
    public void onRequestFailed(String tag, int code, String msg, BaseHaloBean bean) {
        // A failed code request resets the code button, and a failed password change hides the
        // loading dialog and resets the code button. Both show the error tip.
        if (vercodeRequestTag.equals(tag)) {
            if (mCountDownTimer != null) {
                mCountDownTimer.onFinish();
            }
        } else if (changePwdRequestTag.equals(tag)) {
            hideTranLoadingDialog();
            if (mCountDownTimer != null) {
                mCountDownTimer.onFinish();
            }
        }
        // Runs for every failed tag, including any tag neither branch above matches.
        showErrorTip(code, msg);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling stops ticks that would keep updating vercodeButton after the screen is gone;
        // clearing the field makes the reply callbacks skip the timer.
        if (mCountDownTimer != null) {
            mCountDownTimer.cancel();
            mCountDownTimer = null;
        }
    }
}
