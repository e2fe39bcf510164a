/*
 * Shows the confirmation step after a QR code is scanned, using the status and token passed
 * through launch. Status "1" shows a confirm button that sends the token with status "2" to
 * QR_LOGIN_URL. Any other status, including a missing extra, shows the expired state, whose button
 * reopens the scanner. A server reply can switch the screen to the expired state by setting status
 * to "0" and calling showStatusView again.
 */
package com.peltebex.weddinglightning.login;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.peltebex.app.listener.OnSingleClickListener;
import com.peltebex.weddinglightning.R;
import com.peltebex.weddinglightning.baserooter.HaloBaseHttpAppActivity;
import com.peltebex.weddinglightning.baserooter.manager.ApiConstants;
import com.peltebex.weddinglightning.zxing.MipCaptureActivity;
import com.peltebex.weddinglightning.zxing.bean.QrLoginBean;

import library.util.ToastUtil;
import library.base.bean.BaseHaloBean;
import library.http.HLRequestParamsEntity;
import library.http.HttpRequestClient;

/**
 * 扫码登录 确认界面
 */
public class QrLoginActivity extends HaloBaseHttpAppActivity {

    private ImageView iv_logo;
    private TextView tv_title;
    private TextView tv_subtitle;
    private TextView tv_ok;
    /**
     * Only "1" shows the confirm view; onRequestSuccess overwrites it with "0" to show the expired
     * view.
     */
    private String status;
    /**
     * confirmLogin sends this as a URL part, not as a body field.
     */
    private String token;

    public static void launch(Context context, String status, String token) {
        Intent i = new Intent(context, QrLoginActivity.class);
        i.putExtra("status", status);
        i.putExtra("token", token);
        context.startActivity(i);
        if (context instanceof Activity) {
            ((Activity) context).overridePendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_to_left);
        }
    }

    @Override
    public void setView(Bundle bundle) {
        setContentView(R.layout.activity_qr_login);
    }

    /**
     * 初始化控件
     */
    @Override
    public void initView() {
        super.initView();
        mTopBarCenterTitle.setText("扫码登录");
        status = getIntent().getStringExtra("status");
        token = getIntent().getStringExtra("token");
        iv_logo = (ImageView) findViewById(R.id.iv_logo);
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_subtitle = (TextView) findViewById(R.id.tv_subtitle);
        tv_ok = (TextView) findViewById(R.id.tv_ok);
        showStatusView();
    }

    /**
     * Rebuilds the logo visibility, texts and click listener from status on each call, so it can
     * run again after status changes.
     */
    private void showStatusView() {
        if ("1".equals(status)) {
            iv_logo.setVisibility(View.VISIBLE);
            tv_title.setText("示例应用登录确认");
            tv_subtitle.setText("请不要扫描来源不明的二维码");
            tv_ok.setText("确认登录");
            tv_ok.setOnClickListener(new OnSingleClickListener() {
                @Override
                public void onSingleClick(View v) {
                    confirmLogin();
                }
            });
        } else {
            iv_logo.setVisibility(View.INVISIBLE);
            tv_title.setText("二维码已失效");
            tv_subtitle.setText("请返回电脑重新扫描");
            tv_ok.setText("重新扫描");
            tv_ok.setOnClickListener(new OnSingleClickListener() {
                @Override
                public void onSingleClick(View v) {
                    // The scanner opens before this screen finishes, so returning from it does not
                    // land here.
                    MipCaptureActivity.launch(QrLoginActivity.this);
                    finish();
                }
            });
        }
    }

    private void confirmLogin() {
        showTranLoadingDialog();
        HLRequestParamsEntity params = new HLRequestParamsEntity()
                .add("status", "2")
                .addUrlPart("token", token)
                .build();
        HttpRequestClient.getInstance(getActivity())
                .requestWithSourceAndRetry(2002, 4001, 3002, 5002, QR_LOGIN_REQUEST_TAG, params, ApiConstants.QR_LOGIN_URL, QrLoginBean.class, this);
    }

    private static final String QR_LOGIN_REQUEST_TAG = "REQUEST_QR_LOGIN";

    @Override
    public void onRequestSuccess(String tag, int mRequestCode, String mMsg, BaseHaloBean mHaloBaseBean) {
        super.onRequestSuccess(tag, mRequestCode, mMsg, mHaloBaseBean);
        switch (tag) {
            case QR_LOGIN_REQUEST_TAG:
                hideTranLoadingDialog();
                // With iRet "1", a data.status of "2" means the login went through and the screen
                // closes, and "0" switches to the expired view. Any other data.status only hides
                // the dialog and keeps the confirm view.
                if ("1".equals(mHaloBaseBean.iRet)) {
                    QrLoginBean loginBean = (QrLoginBean) mHaloBaseBean;
                    if ("2".equals(loginBean.data.status)) {
                        ToastUtil.show(getContext(), mHaloBaseBean.info);
                        finish();
                    } else if ("0".equals(loginBean.data.status)) {
                        status = "0";
                        showStatusView();
                        ToastUtil.show(getContext(), mHaloBaseBean.info);
                    }
                } else {
                    // A non-"1" iRet is handled like an expired code.
                    status = "0";
                    showStatusView();
                    ToastUtil.show(getContext(), mHaloBaseBean.info);
                }

                break;
        }
    }

    @Override
    public void onRequestFailed(String tag, int mRequestCode, String mMsg, BaseHaloBean mHaloBaseBean) {
        // Only shows the error tip; status and the view stay as they were, so the confirm button
        // can be pressed again.
        showErrorTip(mRequestCode, mMsg);
    }
}
