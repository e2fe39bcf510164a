/*
 * Password-entry screen, marked deprecated, that sets its layout and looks up a back button, with
 * a start helper that slides it in from the right.
 */
package com.peltebex.weddinglightning.login;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ImageView;

import com.peltebex.weddinglightning.R;
import com.peltebex.weddinglightning.baserooter.HaloBaseHttpAppActivity;

/**
 * 描述：输入密码
 */
@Deprecated
public class SignPwdActivity extends HaloBaseHttpAppActivity {
    private ImageView ivBack;

    /**
     * Passes no extras, unlike the other sign-in screens.
     */
    public static void start(Activity activity) {
        Intent intent = new Intent(activity, SignPwdActivity.class);
        activity.startActivity(intent);
        activity.overridePendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_to_left);
    }

    @Override
    public void setView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_sign_pwd);
    }

    @Override
    public void initView() {
        super.initView();
        ivBack = (ImageView) findViewById(R.id.iv_back);
    }

    @Override
    public void initData() {
        super.initData();
    }

}
