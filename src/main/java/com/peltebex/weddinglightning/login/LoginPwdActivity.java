/*
 * Deprecated screen that also loads the activity_login_code layout and toggles between its
 * code-login and password-login panels. Each switch sets the visibility of both panels, the
 * password switch and the tip. The forgot-password text leads to FindPasswordActivity.
 * registerListener uses views that initView looks up, so they must be found first.
 */
package com.peltebex.weddinglightning.login;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.peltebex.weddinglightning.R;
import com.peltebex.weddinglightning.baserooter.HaloBaseHttpAppActivity;

@Deprecated
public class LoginPwdActivity extends HaloBaseHttpAppActivity {
    /**
     * Held as fields so the anonymous listeners can change their visibility.
     */
    private TextView passwordSwitch, forgetPasswordText, codeSwitch;
    private LinearLayout passwordTipLayout;
    private RelativeLayout codeLayout, passwordLayout;

    public static void start(Activity activity) {
        activity.startActivity(new Intent(activity, LoginPwdActivity.class));
        activity.overridePendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_to_left);
    }

    @Override
    public void setView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_login_code);
    }

    @Override
    public void initView() {
        super.initView();
        passwordSwitch = (TextView) findViewById(R.id.tv_by_password);
        codeSwitch = (TextView) findViewById(R.id.tv_by_code);
        forgetPasswordText = (TextView) findViewById(R.id.tv_forget_password);
        codeLayout = (RelativeLayout) findViewById(R.id.rl_code);
        passwordLayout = (RelativeLayout) findViewById(R.id.rl_password);
        passwordTipLayout = (LinearLayout) findViewById(R.id.ll_tip_password);
    }


    @Override
    public void registerListener() {
        super.registerListener();
        // Showing password mode also hides the password switch itself and reveals the password
        // tip.
        passwordSwitch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                codeLayout.setVisibility(View.GONE);
                passwordSwitch.setVisibility(View.GONE);
                passwordLayout.setVisibility(View.VISIBLE);
                passwordTipLayout.setVisibility(View.VISIBLE);
            }
        });
        // Code mode brings back the code panel and password switch and hides the password panel
        // and tip, exactly undoing the other click.
        codeSwitch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                codeLayout.setVisibility(View.VISIBLE);
                passwordSwitch.setVisibility(View.VISIBLE);
                passwordLayout.setVisibility(View.GONE);
                passwordTipLayout.setVisibility(View.GONE);
            }
        });
        forgetPasswordText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // FindPasswordActivity.start also applies the slide-from-right transition for this
                // launch.
                FindPasswordActivity.start(LoginPwdActivity.this);
            }
        });
    }
}
