/*
 * Shows a confirmation screen for a QR-code login whose status and token arrive as intent extras.
 * Status "1" shows a confirm button that sends status "2" and the token to the QR login endpoint.
 * Any other status shows an expired state whose button reopens the scanner and closes this screen.
 * The server reply either closes the screen (data status "2") or sets status to "0" and re-runs
 * applyStatusView, which rebinds the texts and the click listener.
 */
package com.peltebex.weddinglightning.baserooter.login;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.peltebex.app.listener.OnViewClickListener;
import com.peltebex.weddinglightning.R;
import com.peltebex.weddinglightning.baserooter.HaloBaseHttpAppActivity;
import com.peltebex.weddinglightning.zxing.MipCaptureActivity;
import com.peltebex.weddinglightning.zxing.bean.QrLoginBean;

import library.base.bean.BaseHaloBean;
import library.util.ToastUtil;
import library.http.HLRequestParamsEntity;
import library.http.HttpRequestClient;
import com.peltebex.weddinglightning.baserooter.manager.ApiConstants;

/**
 * 二维码登录申请
 */

public class QrLoginActivity extends HaloBaseHttpAppActivity {
    private ImageView logoView;
    private TextView titleView;
    private TextView subtitleView;
    private TextView confirmView;
    private static final String QR_LOGIN_REQUEST_TAG = "REQUEST_QR_LOGIN";
    /**
     * Only "1" renders the confirmable state; null or any other value renders the expired state.
     */
    private String status;
    /**
     * Sent as a URL part of the confirm request, not as a body field.
     */
    private String token;

    /**
     * Both extras are read back in initView before the first applyStatusView.
     */
    public static void start(Context context, String status, String token) {
        Intent intent = new Intent(context, QrLoginActivity.class);
        intent.putExtra("status", status);
        intent.putExtra("token", token);
        context.startActivity(intent);
        if (context instanceof Activity) {
            ((Activity) context).overridePendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_to_left);
        }
    }

    @Override
    public void setView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_qr_login);
    }

    @Override
    public void initView() {
        super.initView();
        mTopBarCenterTitle.setText("扫码登录");
        status = getIntent().getStringExtra("status");
        token = getIntent().getStringExtra("token");
        logoView = findViewById(R.id.iv_logo);
        titleView = findViewById(R.id.tv_title);
        subtitleView = findViewById(R.id.tv_subtitle);
        confirmView = findViewById(R.id.tv_ok);
        // Must follow the findViewById calls, because it writes to those views.
        applyStatusView();
    }

    private void applyStatusView() {
        if ("1".equals(status)) {
            logoView.setVisibility(View.VISIBLE);
            titleView.setText("闪个婚登录确认");
            subtitleView.setText("请不要扫描来源不明的二维码");
            confirmView.setText("确认登录");
            confirmView.setOnClickListener(new OnViewClickListener() {
                @Override
                public void onViewClick(View v) {
                    confirmLogin();
                }
            });
        } else {
            // INVISIBLE keeps the logo's layout space, so the texts below stay in place between
            // the two states.
            logoView.setVisibility(View.INVISIBLE);
            titleView.setText("二维码已失效");
            subtitleView.setText("请返回电脑重新扫描");
            confirmView.setText("重新扫描");
            confirmView.setOnClickListener(new OnViewClickListener() {
                @Override
                public void onViewClick(View v) {
                    MipCaptureActivity.start(QrLoginActivity.this);
                    // Finishing right after starting the scanner keeps this stale screen off the
                    // back stack.
                    QrLoginActivity.this.finish();
                }
            });
        }
    }

    private void confirmLogin() {
        // The transparent loading dialog is hidden in both onRequestSuccess and onRequestFailed.
        showTranLoadingDialog();
        HLRequestParamsEntity params = new HLRequestParamsEntity()
                .add("status", "2")
                .addUrlPart("token", token)
                .build();
        HttpRequestClient.getInstance(getActivity()).requestWithSourceAndRetry(2002, 4001, 3002, 5002,
                QR_LOGIN_REQUEST_TAG, params, ApiConstants.QR_LOGIN_URL, QrLoginBean.class, this);
    }

    @Override
    public void onRequestFailed(String tag, int statusCode, String msg, BaseHaloBean baseBean) {
        // Does not call super; the loading dialog is hidden and the error tip is shown.
        hideTranLoadingDialog();
        // Passes the HTTP status code and message to the base class's error tip; status stays
        // unchanged, so the confirm button remains.
        showErrorTip(statusCode, msg);
    }

    @Override
    public void onRequestSuccess(String tag, int statusCode, String msg, BaseHaloBean baseBean) {
        super.onRequestSuccess(tag, statusCode, msg, baseBean);
        switch (tag) {
            case QR_LOGIN_REQUEST_TAG:
                hideTranLoadingDialog();
                // iRet "1" then branches on data.status: "2" shows the server info and closes the
                // screen, "0" switches to the expired view, and any other value only removes the
                // dialog.
                if ("1".equals(baseBean.iRet)) {
                    QrLoginBean qrBean = (QrLoginBean) baseBean;
                    if ("2".equals(qrBean.data.status)) {
                        ToastUtil.showToast(getContext(), baseBean.info);
                        finish();
                    } else if ("0".equals(qrBean.data.status)) {
                        status = "0";
                        applyStatusView();
                        ToastUtil.showToast(getContext(), baseBean.info);
                    }
                } else {
                    // A rejected request is treated like an expired code: the view switches and
                    // shows the server's info text.
                    status = "0";
                    applyStatusView();
                    ToastUtil.showToast(getContext(), baseBean.info);
                }
                break;
            default:
                break;
        }
    }

}
