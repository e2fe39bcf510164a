/*
 * Shows a booking result: launch puts an AppointmentData under the "AppointmentData" extra,
 * initView finds three text views and sets a fixed top bar title, and initData reads the extra and
 * fills the three views. initData relies on initView having already looked up those views.
 */
package com.peltebex.weddinglightning.invitationcard;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.peltebex.weddinglightning.R;
import com.peltebex.weddinglightning.baserooter.HaloBaseHttpAppActivity;
import com.peltebex.weddinglightning.invitationcard.bean.AppointmentData;

/**
 * 预约结果界面
 */
@Deprecated
public class AppointmentStatusActivity extends HaloBaseHttpAppActivity {
    private TextView titleView;
    private TextView subtitleView;
    private TextView remarkView;

    public static void launch(Activity activity, AppointmentData data) {
        Intent intent = new Intent(activity, AppointmentStatusActivity.class);
        intent.putExtra("AppointmentData", data);
        activity.startActivity(intent);
        activity.overridePendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_to_left);
    }

    @Override
    public void setView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_appointstatus);
    }

    @Override
    public void initView() {
        super.initView();
        ((TextView) findViewById(R.id.topBarCenterTitle)).setText("预约成功");
        titleView = (TextView) findViewById(R.id.tv_title);
        subtitleView = (TextView) findViewById(R.id.tv_subtitle);
        remarkView = (TextView) findViewById(R.id.tv_remark);
    }

    @Override
    public void initData() {
        super.initData();
        // Reads the same key launch writes; launch is the entry that guarantees the extra is
        // present.
        AppointmentData data = (AppointmentData) getIntent().getSerializableExtra("AppointmentData");
        remarkView.setText(data.remark);
        subtitleView.setText(data.subtitle);
        titleView.setText(data.title);
    }
}
