/*
 * Screen for editing the user's nickname. initView fills the field from UserInfoCache, and a text
 * watcher shows the clear button only while there is text. The top-bar save action calls
 * submitNickName, which refuses empty input with a toast. Otherwise it shows a loading dialog and
 * posts the username under the REQUEST_CHANGE_USER_INFO tag. onRequestSuccess matches that tag and
 * hides the dialog. On iRet "1" it stores the returned user data in the cache and closes the
 * screen; on any other code it toasts the server's info text.
 */
package com.peltebex.weddinglightning.usercenter.mine;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.peltebex.app.listener.OnViewClickListener;
import library.util.ToastUtil;
import com.peltebex.weddinglightning.PelteBexApplication;
import com.peltebex.weddinglightning.R;
import com.peltebex.weddinglightning.baserooter.HaloBaseHttpAppActivity;
import com.peltebex.weddinglightning.baserooter.login.bean.UserBean;
import com.peltebex.weddinglightning.baserooter.manager.ApiConstants;
import com.peltebex.weddinglightning.baserooter.manager.UserInfoCache;
import com.peltebex.weddinglightning.homepage.bean.UserInfoBean;

import library.base.bean.BaseHaloBean;
import library.http.HLRequestParamsEntity;
import library.http.HttpRequestClient;

/**
 * 描述：我的昵称编辑页面
 */

public class EditNickNameActivity extends HaloBaseHttpAppActivity {

    /**
     * Passed as the request source and matched in the switch in onRequestSuccess. If the two ever
     * differ, the response reaches no case and the loading dialog stays up.
     */
    private static final String REQUEST_CHANGE_USER_INFO = "request_change_user_info";
    private EditText usernameEdit;
    private ImageView clearButton;
    private UserBean currentUser;

    private void submitNickName() {
        String nickName = usernameEdit.getText().toString();
        // TextUtils.isEmpty rejects only null or zero-length text, so a name made only of spaces
        // is still sent.
        if (TextUtils.isEmpty(nickName)) {
            ToastUtil.showToast(PelteBexApplication.getInstance(), "请输入昵称");
        } else {
            // The dialog is shown before the request and is hidden in the REQUEST_CHANGE_USER_INFO
            // branch of onRequestSuccess.
            showTranLoadingDialog();
            HLRequestParamsEntity requestParamsEntity = new HLRequestParamsEntity()
                    .add("username", nickName)
                    .build();
            // UserInfoBean.class is the response type given here, and the cast in onRequestSuccess
            // relies on it. The tag passed here comes back as the from argument.
            HttpRequestClient.getInstance(this)
                    .requestDefault(
                            2002,
                            4001,
                            REQUEST_CHANGE_USER_INFO,
                            requestParamsEntity,
                            ApiConstants.USER_INFO_ALT_URL,
                            UserInfoBean.class,
                            this);
        }
    }

    /**
     * Launches this screen. overridePendingTransition is called right after startActivity so the
     * slide animation applies to this transition.
     */
    public static void start(Activity activity) {
        Intent intent = new Intent(activity, EditNickNameActivity.class);
        activity.startActivity(intent);
        // 加入切换动画
        activity.overridePendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_to_left);
    }

    @Override
    public void setView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_my_edit_nickname);
    }

    @Override
    public void initView() {
        super.initView();
        mTopBarCenterTitle.setText("昵称");
        mTopBarRightTitle.setText("保存");

        usernameEdit = (EditText) findViewById(R.id.tv_username);
        clearButton = (ImageView) findViewById(R.id.iv_delete);
        // Registered before the prefill, so the setText calls from the cache and from the clear
        // button also run it and keep the button's visibility in step with the text.
        usernameEdit.addTextChangedListener(new TextWatcher() {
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

        clearButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Setting empty text fires onTextChanged, which then hides this button.
                usernameEdit.setText("");
            }
        });

        mTopBarRightTitle.setOnClickListener(new OnViewClickListener() {
            @Override
            public void onViewClick(View v) {
                submitNickName();
            }
        });

        // If the cache returns null, the field keeps whatever the layout gives it.
        currentUser = UserInfoCache.getUserInfo(this);
        if (currentUser != null) {
            usernameEdit.setText(currentUser.username);
        }
        // Runs after the prefill so the cursor lands after the cached name: a 4-character name
        // puts it at position 4.
        usernameEdit.setSelection(usernameEdit.getText().toString().length());
    }

    @Override
    public void onRequestSuccess(String from, int iStatusCode, String iRetCode, BaseHaloBean baseBean) {
        super.onRequestSuccess(from, iStatusCode, iRetCode, baseBean);
        // Only this screen's tag is handled here; other sources go only to the super call.
        switch (from) {
            case REQUEST_CHANGE_USER_INFO:
                hideTranLoadingDialog();
                // "1" is the success code. On success the returned user data replaces the cached
                // copy before the screen closes.
                if ("1".equals(baseBean.iRet)) {
                    UserInfoBean userInfoBean = (UserInfoBean) baseBean;
                    UserInfoCache.saveUserInfo(getActivity(), userInfoBean.data);
                    finish();
                } else {
                    ToastUtil.showToast(this, baseBean.info);
                }
                break;
        }
    }


}
