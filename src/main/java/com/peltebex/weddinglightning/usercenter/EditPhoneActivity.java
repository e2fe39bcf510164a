/*
 * Screen for changing the signed-in user's contact phone. initView fills the box from the user in
 * UserInfoCache and wires the clear icon and the top-bar Save action. Save runs submitPhone, which
 * validates the number, shows a loading dialog and sends it as phone to the change-user-info URL.
 * onRequestSuccess picks the reply by its tag and hides the dialog. It then either stores the
 * returned user and closes, or shows the server message.
 */
package com.peltebex.weddinglightning.usercenter;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.peltebex.app.listener.OnSingleClickListener;
import library.util.ToastUtil;
import com.peltebex.weddinglightning.PelteBexApplication;
import com.peltebex.weddinglightning.R;
import com.peltebex.weddinglightning.baserooter.HaloBaseHttpAppActivity;
import com.peltebex.weddinglightning.baserooter.login.bean.UserBean;
import com.peltebex.weddinglightning.baserooter.manager.ApiConstants;
import com.peltebex.weddinglightning.baserooter.manager.UserInfoCache;
import com.peltebex.weddinglightning.usercenter.bean.UserInfoBean;

import library.util.validate.PhoneValidator;
import library.base.bean.BaseHaloBean;
import library.http.HLRequestParamsEntity;
import library.http.HttpRequestClient;

/**
 * @描述 : 用户个人资料页的联系电话编辑页面
 */

public class EditPhoneActivity extends HaloBaseHttpAppActivity {

    private EditText phoneEdit;
    private ImageView clearButton;

    private UserBean currentUser;

    /**
     * Opens the screen; overridePendingTransition must follow startActivity so the slide
     * animations apply to this launch.
     */
    public static void start(Activity activity) {
        activity.startActivity(new Intent(activity, EditPhoneActivity.class));
        activity.overridePendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_to_left);
    }

    @Override
    public void setView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_edit_phone);
    }

    @Override
    public void initView() {
        super.initView();
        mTopBarCenterTitle.setText("联系方式");
        mTopBarRightTitle.setText("保存");

        // The layout reuses the id tv_username for the phone box.
        phoneEdit = (EditText) findViewById(R.id.tv_username);
        clearButton = (ImageView) findViewById(R.id.iv_delete);

        // 监听手机号编辑框是否为空
        phoneEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                if (TextUtils.isEmpty(s.toString())) {
                    clearButton.setVisibility(View.GONE);
                } else {
                    clearButton.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        // 清空按钮的点击事件
        clearButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Setting empty text fires the watcher above, which then hides this clear icon.
                phoneEdit.setText("");
            }
        });


        mTopBarRightTitle.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                submitPhone();
            }
        });

        // Requires a user in the cache, since its phone is read on the next line.
        currentUser = UserInfoCache.getUserInfo(this);
        // The watcher is attached before this prefill, so the clear icon's visibility matches the
        // cached phone from the start.
        phoneEdit.setText(currentUser.phone);
        // Puts the cursor at the end, e.g. at index 11 for an 11-digit number.
        phoneEdit.setSelection(phoneEdit.getText().toString().length());
    }

    // 提交手机号
    private void submitPhone() {
        // Taken as typed without trimming, so both checks below and the request see the raw text.
        String phone = phoneEdit.getText().toString();

        // An empty field and a number failing PhoneValidator.isMobilePhone each get their own message. Only
        // a number passing both checks is sent.
        if (TextUtils.isEmpty(phone)) {
            ToastUtil.show(PelteBexApplication.getContext(), "请输入您的手机号");
        } else if (!PhoneValidator.isMobilePhone(phone)) {
            ToastUtil.show(this, "请输入正确的手机号");
        } else {
            showTranLoadingDialog();
            HLRequestParamsEntity requestParamsEntity = new HLRequestParamsEntity().add("phone", phone).build();
            // The reply comes back to this activity under requestTag, parsed as UserInfoBean, the
            // type onRequestSuccess casts to.
            HttpRequestClient.getInstance(this).requestDefault(2002, 4001, requestTag, requestParamsEntity, ApiConstants.URL_CHANGE_USER_INFO, UserInfoBean.class, this);
        }
    }

    /**
     * A compile-time constant for the switch label; its value is the same string
     * EditNickNameActivity uses for its tag.
     */
    private static final String requestTag = "request_change_user_info";

    @Override
    public void onRequestSuccess(String tag, int code, String msg, BaseHaloBean bean) {
        super.onRequestSuccess(tag, code, msg, bean);

        switch (tag) {
            case requestTag:
                hideTranLoadingDialog();

                // Calling equals on the literal lets a null iRet count as failure instead of
                // throwing.
                if ("1".equals(bean.iRet)) {
                    UserInfoBean infoBean = (UserInfoBean) bean;
                    // The returned user replaces the stored one before closing, so later
                    // UserInfoCache reads see the new number.
                    UserInfoCache.saveUserInfo(getActivity(), infoBean.data);
                    finish();
                } else {
                    // The screen stays open with the typed number, so the user can correct it and
                    // save again.
                    ToastUtil.show(this, bean.info);
                }
                break;
        }
    }

}
