/*
 * Collects the wedding date as the last step of sign-in and submits it together with the chosen
 * role. initView reads the login bean and role from the intent and sets up a year-month-day wheel
 * picker, and registerListener makes the next button call commitInfo. commitInfo posts the role,
 * the picked date and the login token to the personal-info endpoint. A successful reply is stored
 * as the session user, the home page is opened, and a CloseEvent is posted so the earlier sign-in
 * screens close as well.
 */
package com.peltebex.weddinglightning.login;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.bigkoo.pickerview.timechoose.view.TimePickerView;
import com.peltebex.app.listener.OnSingleClickListener;
import library.util.ToastUtil;
import com.peltebex.weddinglightning.PelteBexApplication;
import com.peltebex.weddinglightning.R;
import com.peltebex.weddinglightning.baserooter.HaloBaseHttpAppActivity;
import com.peltebex.weddinglightning.eventbusbean.CloseEvent;
import com.peltebex.weddinglightning.homepage.HomePageActivity;
import com.peltebex.weddinglightning.baserooter.login.bean.UserLoginBean;
import com.peltebex.weddinglightning.baserooter.manager.ApiConstants;
import com.peltebex.weddinglightning.manager.LoginSessionHelper;
import com.peltebex.weddinglightning.config.AddressPrefs;
import com.peltebex.weddinglightning.config.AddressPrefs;
import com.peltebex.weddinglightning.baserooter.manager.LoginSession;
import com.peltebex.weddinglightning.baserooter.manager.stat.PageStat;
import com.peltebex.weddinglightning.usercenter.bean.UserInfoBean;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import library.base.bean.BaseHaloBean;
import library.http.HLRequestParamsEntity;
import library.http.HttpRequestClient;

import org.greenrobot.eventbus.EventBus;

/**
 * 描述：选择婚期
 */
public class SignDateActivity extends HaloBaseHttpAppActivity {
    /**
     * Passed to the HTTP client as the request tag, and matched again in onRequestSuccess to pick
     * out this screen's reply.
     */
    private static final String requestTag = "request_commit_personal_info";
    private UserLoginBean loginBean;
    private String role;
    private ImageView ivLoginNumber;
    /**
     * Gives a wheel for each of year, month and day, which matches the yyyy-MM-dd format used in
     * commitInfo.
     */
    private TimePickerView.Type dateType = TimePickerView.Type.YEAR_MONTH_DAY;
    private TimePickerView timePicker;

    /**
     * The role is one of the values set by SignRoleActivity.selectRole, either "bride" or
     * "bridegroom".
     */
    public static void start(Activity activity, UserLoginBean userLoginBean, String role) {
        Intent intent = new Intent(activity, SignDateActivity.class);
        intent.putExtra("bean", userLoginBean);
        intent.putExtra("role", role);
        activity.startActivity(intent);
        activity.overridePendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_to_left);
    }

    @Override
    public void setView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_sign_date);
        PageStat.trackPageView(this,PageStat.chooseWeddingDatePage);
    }

    @Override
    public void initView() {
        super.initView();
        // Both extras are needed later: the bean supplies the token for the request and receives
        // the returned user data.
        loginBean = (UserLoginBean) getIntent().getSerializableExtra("bean");
        role = getIntent().getStringExtra("role");
        // If either extra is missing, the screen finishes before any views are looked up, so the
        // picker is never set up.
        if (loginBean == null || TextUtils.isEmpty(role)) {
            finish();
            ToastUtil.show(this, "登录信息错误");
            return;
        }
        ivLoginNumber = (ImageView) findViewById(R.id.iv_login_number);
        timePicker = (TimePickerView) findViewById(R.id.tpv_main);
        initTimePicker();
    }

    @Override
    public void initData() {
        super.initData();
        // Sets the status bar to light text, and isSetWhiteTitleBar below also returns false for
        // this screen.
        mImmersionBar.statusBarDarkFont(false).init();
    }

    @Override
    protected boolean isSetWhiteTitleBar() {
        return false;
    }

    @Override
    public void registerListener() {
        super.registerListener();

        // Picks up ivLoginNumber, which initView looked up, so it needs initView to have reached
        // that line first.
        ivLoginNumber.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View view) {
                commitInfo();
            }
        });

    }

    /**
     * 时间选择器初始化
     */
    private void initTimePicker() {
        //设置可以选中的时间范围
        Calendar instance = Calendar.getInstance();
        // Allows eight years either side of the current year, so a current year Y gives a range
        // from Y-8 to Y+8.
        timePicker.setYearRange(instance.get(Calendar.YEAR) - 8, instance.get(Calendar.YEAR) + 8);

        timePicker.setCyclicRolling(false);//循环滚动
        timePicker.setCancelable(false);
        timePicker.setTopViewIsShow(false);//头部时间
        timePicker.setWheelViewContentTextSize(20);
        //设置类型
        timePicker.setType(dateType);
        // The first color is white_tran_30 and the second is plain white.
        timePicker.setWheelTextColor(getResources().getColor(R.color.white_tran_30), getResources().getColor(R.color.white));
        //监听选中器
        timePicker.setOnTimeSelectListener(new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date) {
            }
        });
        // A value of 0 is fully transparent, so the screen's own background shows through the
        // wheels.
        timePicker.setTimePickerViewBackgroundColor(0);
        timePicker.setKeyBackCancelable(false);
        // The "regist_date" preference is read as epoch milliseconds. An empty value falls back to
        // today, and any non-numeric text makes Long.parseLong throw NumberFormatException.
        timePicker.setTime(TextUtils.isEmpty(AddressPrefs.getAddressValue("regist_date")) ? new Date() : new Date(Long.parseLong(AddressPrefs.getAddressValue("regist_date"))));
    }

    private void commitInfo() {
        showTranLoadingDialog();
        // The pattern pads with zeros, so March 5 is sent as YYYY-03-05.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
        HLRequestParamsEntity entity = new HLRequestParamsEntity()
                .add("role", role)
                .add("marry_date", simpleDateFormat.format(timePicker.getTime()))
                .setToken(loginBean.data.token)
                .build();
        // Both numeric arguments are passed straight through to requestDefault, and the reply is
        // parsed as a UserInfoBean.
        HttpRequestClient.getInstance(this).requestDefault(
                2003,
                4002,
                requestTag,
                entity,
                ApiConstants.PERSONAL_INFO,
                UserInfoBean.class,
                this);
    }

    @Override
    public void onRequestSuccess(String url, int statusCode, String responseString, BaseHaloBean bean) {
        super.onRequestSuccess(url, statusCode, responseString, bean);
        // Only the reply tagged with requestTag is handled here, and any other reply gets no more
        // than the superclass handling.
        switch (url) {
            case requestTag:
                // The loading dialog is hidden before the result code is checked, so it closes on
                // both success and failure.
                hideTranLoadingDialog();
                UserInfoBean userInfoBean = (UserInfoBean) bean;
                // "1" marks success, and any other code shows the server's info text while the
                // screen stays open.
                if ("1".equals(userInfoBean.iRet)) {
                    ToastUtil.show(this, "登录成功");

                    // 个人信息存储
                    loginBean.data.user = userInfoBean.data;
                    // The saved session includes the user data because loginBean.data.user was
                    // assigned just before this call.
                    LoginSession.saveLoginData(getContext(), loginBean);
                    LoginSessionHelper.notifyLogin(this);
                    // Registers the signed-in user with the customer-service SDK, using the user's
                    // name, IM id, phone and avatar plus two stored preference values.
                    com.m7.imkfsdk.KfStartHelper.initUser(PelteBexApplication.getInstance(), ApiConstants.KF_APP_ID, ApiConstants.KF_APP_KEY,
                            loginBean.data.user.username,
                            loginBean.data.user.im_user_id,
                            AddressPrefs.getAddressValue("halo_name"),
                            loginBean.data.user.phone,
                            AddressPrefs.getAddressValue("hladcode"),
                            loginBean.data.user.avatar);
                    HomePageActivity.start(this);
                    // SignNumberActivity and SignRoleActivity subscribe to CloseEvent and finish
                    // when it arrives, so the whole sign-in stack closes.
                    EventBus.getDefault().post(new CloseEvent(true));
                    finish();
                } else {
                    ToastUtil.show(this, userInfoBean.info);
                }
                break;
        }
    }


}
