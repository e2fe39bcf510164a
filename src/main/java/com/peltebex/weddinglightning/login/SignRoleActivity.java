/*
 * Lets the user pick bride or groom during sign-in and then passes that choice on to the date
 * screen. The login bean comes from the intent, and the screen closes at once if it is missing.
 * Each option calls selectRole, which dims the other option, swaps the next-button image and
 * records the role. The next button goes to SignDateActivity only after a role is chosen, and a
 * CloseEvent finishes this screen once sign-in completes.
 */
package com.peltebex.weddinglightning.login;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.peltebex.app.listener.OnSingleClickListener;
import library.util.ToastUtil;
import com.peltebex.weddinglightning.R;
import com.peltebex.weddinglightning.baserooter.HaloBaseHttpAppActivity;
import com.peltebex.weddinglightning.eventbusbean.CloseEvent;
import com.peltebex.weddinglightning.baserooter.login.bean.UserLoginBean;
import com.peltebex.weddinglightning.baserooter.manager.stat.PageStat;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 描述：选择角色
 */
public class SignRoleActivity extends HaloBaseHttpAppActivity {

    private UserLoginBean loginBean;

    private ImageView ivBack;
    private TextView tvBride;
    private TextView tvGroom;
    private ImageView ivNext;
    /**
     * Starts empty, and the next button checks for an empty role before doing anything.
     */
    private String role = "";

    public static void start(Activity activity, UserLoginBean userLoginBean) {
        Intent intent = new Intent(activity, SignRoleActivity.class);
        intent.putExtra("bean", userLoginBean);
        activity.startActivity(intent);
        activity.overridePendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_to_left);
    }

    @Override
    public void setView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_sign_first);
        PageStat.trackPageView(this,PageStat.chooseWeddingRolePage);
    }

    @Override
    public void initView() {
        super.initView();
        setOpenEventBus(true);
        loginBean = (UserLoginBean) getIntent().getSerializableExtra("bean");

        // Finishing here skips the view lookups, so none of the listeners are set up.
        if (loginBean == null) {
            finish();
            ToastUtil.show(this, "登录信息错误");
            return;
        }
        ivBack = (ImageView) findViewById(R.id.iv_back);
        tvBride = (TextView) findViewById(R.id.tv_bride);
        tvGroom = (TextView) findViewById(R.id.tv_groom);
        ivNext = (ImageView) findViewById(R.id.iv_next);

        ivBack.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View view) {
                finish();
            }
        });

        tvBride.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View view) {
                selectRole("bride");
            }
        });
        tvGroom.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View view) {
                selectRole("bridegroom");
            }
        });
        // Starts with neither option highlighted and the next button in its default image.
        selectRole("");
    }

    /**
     * A selected option gets alpha 1 and the other 0.5. Any other value, including "", dims both
     * and stores that value, which leaves the next button inactive.
     */
    public void selectRole(String value) {
        switch (value) {
            case "bride":
                tvBride.setAlpha(1);
                tvGroom.setAlpha(0.5F);
                ivNext.setImageResource(R.drawable.login_btn_next);
                break;
            case "bridegroom":
                tvBride.setAlpha(0.5F);
                tvGroom.setAlpha(1);
                ivNext.setImageResource(R.drawable.login_btn_next);
                break;
            default:
                tvBride.setAlpha(0.5F);
                tvGroom.setAlpha(0.5F);
                ivNext.setImageResource(R.drawable.login_btn_next_default);
                break;
        }
        role = value;
    }

    @Override
    protected boolean isSetWhiteTitleBar() {
        return false;
    }


    @Override
    public void registerListener() {
        super.registerListener();

        // Tapping next before a role is chosen does nothing. After a tap on bride, the bean and
        // "bride" go to SignDateActivity.
        ivNext.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View view) {
                if (!TextUtils.isEmpty(role)) {
                    SignDateActivity.start(SignRoleActivity.this, loginBean, role);
                }
            }
        });
    }

    @Override
    public void initData() {
        super.initData();
        mImmersionBar.statusBarDarkFont(false).init();
    }


    /**
     * SignDateActivity posts CloseEvent after a successful submit, so this screen leaves the back
     * stack.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCloseEvent(CloseEvent event) {
        finish();
    }
}
