/*
 * Feedback form that checks its input and posts it to the feedback endpoint. On commit, initView's
 * handler takes the phone from the cached user info when logged in, or from the contact field
 * otherwise. submitFeedback builds the parameters through buildFeedbackParams, shows a transparent
 * dialog and sends a request tagged COMMIT_FEEDBACK_TAG with this fragment as callback. initData
 * fills and locks the contact field for logged-in users and depends on initView having found the
 * views first. Both result callbacks dismiss the dialog for that tag and show the server's info
 * text.
 */
package com.peltebex.invitationcard.fragment;

import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import library.util.ToastUtil;
import com.peltebex.weddinglightning.invitationcard.bean.FeedBackBean;
import com.peltebex.weddinglightning.R;
import com.peltebex.weddinglightning.baserooter.BaseFragment;
import com.peltebex.weddinglightning.baserooter.manager.ApiConstants;
import com.peltebex.weddinglightning.baserooter.manager.LoginSession;
import com.peltebex.weddinglightning.baserooter.manager.UserInfoCache;

import library.base.bean.BaseHaloBean;
import com.peltebex.app.util.ViewUtil;
import library.util.validate.PhoneValidator;
import library.http.HLRequestParamsEntity;
import library.http.HttpRequestClient;

public class HelpFeedbackFragment extends BaseFragment {


    private EditText feedbackInput;
    private EditText contactInput;
    /**
     * Tag that routes the feedback response to this fragment's handling in both callbacks.
     */
    private static final String COMMIT_FEEDBACK_TAG = "commit_feedback";
    private Button commitButton;

    /**
     * Returns null after a toast when a check fails, and the caller treats null as do-not-send.
     * The checks run in order: empty feedback first, then, only for logged-out users, an empty
     * phone and then an invalid mobile number. A logged-in user's phone is never checked.
     */
    private HLRequestParamsEntity buildFeedbackParams(String phoneNumber) {
        HLRequestParamsEntity entity = new HLRequestParamsEntity();
        if (TextUtils.isEmpty(feedbackInput.getText().toString().trim())) {
            ToastUtil.show(getActivity(), "尚未填写反馈意见");
            return null;
        }

        if (!LoginSession.isLoggedIn()) {
            if (TextUtils.isEmpty(phoneNumber)) {
                ToastUtil.show(getActivity(), "尚未填写联系方式");
                return null;
            } else if (!PhoneValidator.isMobilePhone(phoneNumber)) {
                ToastUtil.show(getActivity(), "请填写正确的手机号");
                return null;
            }
        }
        // The phone is added exactly as passed in, so a logged-in user's cached phone is sent even
        // when it is empty.
        entity.add("phone", phoneNumber);
        entity.add("remark", feedbackInput.getText().toString().trim());
        return entity.build();
    }

    public static HelpFeedbackFragment newInstance() {
        HelpFeedbackFragment fragment = new HelpFeedbackFragment();
        return fragment;
    }

    /**
     * When validation fails, no dialog is shown and no request is made.
     */
    private void submitFeedback(String phoneNumber) {
        HLRequestParamsEntity entity = buildFeedbackParams(phoneNumber);
        if (entity != null) {
            showTransparentDialog();
            // The outcome arrives in this fragment's onRequestSuccess or onRequestFailed, matched
            // by COMMIT_FEEDBACK_TAG.
            HttpRequestClient.getInstance(getActivity())
                    .requestDefault(
                            2002,
                            4001,
                            COMMIT_FEEDBACK_TAG,
                            entity,
                            ApiConstants.INVITE_FEEDBACK_URL,
                            FeedBackBean.class,
                            this);
        }

    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_v3_helpfeedback_feedback;
    }

    @Override
    public void initData() {
        super.initData();
        // Logged-out users keep an editable field because they must enter a number themselves.
        if (LoginSession.isLoggedIn()) {
            //登陆状态中读取手机号码 且对输入框置灰
            String number = UserInfoCache.getUserInfo(getContext()).phone;
            contactInput.setText(number);
            contactInput.setEnabled(false);
        }

    }

    @Override
    public void initView() {
        super.initView();
        feedbackInput = (EditText) rootView.findViewById(R.id.et_feed_back);
        contactInput = (EditText) rootView.findViewById(R.id.et_leave_msg);
        commitButton = (Button) rootView.findViewById(R.id.btn_confirm_commit);
        commitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String phone;
                if (LoginSession.isLoggedIn()) {
                    //登录 读取手机号码
                     phone = UserInfoCache.getUserInfo(getContext()).phone;
                } else {
                    //未登录 读取页面联系方式输入框的值
                      phone = contactInput.getText().toString().trim();
                }
                // The phone is chosen at click time, so a login state that changed after initData
                // still selects the right source.
                submitFeedback(phone);
            }
        });
    }

    @Override
    public void onRequestFailed(String tag, int status, String tag2, BaseHaloBean baseBean) {
        super.onRequestFailed(tag, status, tag2, baseBean);
        // Only the feedback request is handled here; other tags are left to the base class.
        if (tag.equals(COMMIT_FEEDBACK_TAG)) {

            dismissTransparentDialog();
            // A failure whose iRet is "1" shows nothing, and any other code shows the server's
            // info text; baseBean must not be null.
            if (!baseBean.iRet.equals("1")) {
                ToastUtil.show(getActivity(), baseBean.info);
            }
        }
    }

    @Override
    public void onRequestSuccess(String tag, int status, String tag2, BaseHaloBean baseBean) {
        super.onRequestSuccess(tag, status, tag2, baseBean);
        if (tag.equals(COMMIT_FEEDBACK_TAG)) {
            dismissTransparentDialog();
            // iRet "1" means success: the feedback text is cleared and the keyboard hidden, while
            // the contact field keeps its value.
            if (baseBean.iRet.equals("1")) {
                ToastUtil.show(getActivity(), baseBean.info);
                ViewUtil.hideKeyboard(feedbackInput);
                feedbackInput.setText("");
                commitButton.setEnabled(true);
            } else {
                ToastUtil.show(getActivity(), baseBean.info);
            }
        }
    }

}
