/*
 * Collects free-text feedback and posts it to the server. The submit button rejects empty text.
 * Otherwise it shows a loading dialog and sends the content. The response, matched by tag, hides
 * the dialog and then either closes the screen on success or shows the server's message. Both
 * buttons use OnSingleClickListener rather than a plain click listener.
 */
package com.peltebex.weddinglightning.homepage;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.peltebex.app.listener.OnSingleClickListener;
import library.util.ToastUtil;
import com.peltebex.weddinglightning.PelteBexApplication;
import com.peltebex.weddinglightning.R;
import com.peltebex.weddinglightning.baserooter.HaloBaseHttpAppActivity;
import com.peltebex.weddinglightning.baserooter.manager.ApiConstants;

import library.base.bean.BaseHaloBean;
import library.http.HLRequestParamsEntity;
import library.http.HttpRequestClient;

public class FeedbackActivity extends HaloBaseHttpAppActivity {

    private ImageView backView;
    private TextView submitView;//提交

    private EditText contentEdit;

    private static final String FEEDBACK_TAG = "request_post_feedback";

    /**
     * Plays a slide-in-from-right transition, which is why it needs an Activity rather than a
     * plain Context.
     */
    public static void start(Activity activity) {
        Intent in = new Intent(activity, FeedbackActivity.class);
        activity.startActivity(in);
        activity.overridePendingTransition(R.anim.slide_in_from_right, R.anim
                .slide_out_to_left);
    }

    @Override
    public void setView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_feedback);
    }

    @Override
    public void initView() {
        super.initView();
        contentEdit = (EditText) findViewById(R.id.et_main);
        submitView = (TextView) findViewById(R.id.tv_submit);
        backView = (ImageView) findViewById(R.id.iv_back);

        backView.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                finish();
            }
        });
        submitView.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                // Text made only of spaces passes this check, since TextUtils.isEmpty tests only
                // for null or zero length.
                if (!TextUtils.isEmpty(contentEdit.getText())) {
                    showTranLoadingDialog();
                    // This is the only call, and it passes true, which selects 3001 as the third
                    // numeric option.
                    submitFeedback(true);
                } else {
                    ToastUtil.show(PelteBexApplication.getInstance(), "请输入建议内容");
                }
            }
        });
    }

    private void submitFeedback(boolean isTran) {
        // Reads the field again at send time and sends the text unchanged under the content key.
        HLRequestParamsEntity entity = new HLRequestParamsEntity().add("content",contentEdit.getText().toString()).build();
        HttpRequestClient.getInstance(getActivity()).requestWithSourceAndRetry(
                2002,
                4001,
                isTran ? 3001 : 3002,
                5004, FEEDBACK_TAG, entity, ApiConstants.FEEDBACK_URL,
                BaseHaloBean.class, this);
    }

    @Override
    public void onRequestSuccess(String tag, int statusCode, String msg, BaseHaloBean baseBean) {
        super.onRequestSuccess(tag, statusCode, msg, baseBean);
        // The switch is on a String tag, and only the feedback tag is handled. The dialog is
        // hidden before iRet is checked, so it closes on both outcomes.
        switch (tag) {
            case FEEDBACK_TAG:
                hideTranLoadingDialog();
                if ("1".equals(baseBean.iRet)) {
                    ToastUtil.show(PelteBexApplication.getInstance(),"提交成功");
                    // The screen closes only on success; a rejected submission keeps the typed
                    // text for another try.
                    finish();
                } else {
                    ToastUtil.show(PelteBexApplication.getInstance(), baseBean.info);
                }
                break;
        }
    }
}
