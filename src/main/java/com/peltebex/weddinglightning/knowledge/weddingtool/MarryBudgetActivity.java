/*
 * Budget entry screen. The user enters a total budget and a banquet table count. A valid
 * submission opens the budget detail screen with both values, records in user preferences that a
 * budget has been computed, and closes this screen. The heights of the images and the background
 * are scaled to the screen width during setup.
 */
package com.peltebex.weddinglightning.knowledge.weddingtool;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.peltebex.app.listener.OnViewClickListener;
import com.peltebex.app.util.ScreenUtil;
import library.util.ToastUtil;
import com.peltebex.weddinglightning.PelteBexApplication;
import com.peltebex.weddinglightning.R;
import com.peltebex.weddinglightning.baserooter.HaloBaseHttpAppActivity;
import com.peltebex.weddinglightning.baserooter.manager.ActivityLauncher;

import library.common.numeric.NumberUtils;
import library.common.util.ScaleUtil;
import library.util.UserPreferenceUtil;

public class MarryBudgetActivity extends HaloBaseHttpAppActivity {

    /**
     * Preference key under which a successful submission stores true.
     */
    public static final String BUDGET_COMPUTE_KEY = "BUDGET_COMPUTE";
    // view
    private LinearLayout bgLayout;
    private ImageView topImage;
    private EditText priceEdit;
    private EditText tableEdit;
    private TextView submitView;
    private ImageView bottomImage;

    public static void start(Context context) {
        Intent intent = new Intent(context, MarryBudgetActivity.class);
        ActivityLauncher.startActivity(context, intent, true);
    }

    @Override
    public void initView() {
        super.initView();
        this.mTopBarCenterTitle.setText("结婚预算");
        // view
        bgLayout = (LinearLayout) findViewById(R.id.ll_bg);
        topImage = (ImageView) findViewById(R.id.iv_top);
        priceEdit = (EditText) findViewById(R.id.tv_price);
        tableEdit = (EditText) findViewById(R.id.tv_table);
        submitView = (TextView) findViewById(R.id.tv_submit);
        bottomImage = (ImageView) findViewById(R.id.iv_bottom);
        // 图片适配
        topImage.getLayoutParams().height = ScaleUtil.getScaledHeight(1125, 540, ScreenUtil.getScreenWidth(this));
        bgLayout.getLayoutParams().height = ScaleUtil.getScaledHeight(1125, 1748, ScreenUtil.getScreenWidth(this));
        bottomImage.getLayoutParams().height = ScaleUtil.getScaledHeight(1125, 1155, ScreenUtil.getScreenWidth(this));
        // 计算
        submitView.setOnClickListener(new OnViewClickListener() {
            @Override
            public void onViewClick(View v) {
                // The checks run in order and stop at the first failure: empty budget, then a
                // parsed budget below 20000, then empty table count. For example, "15000" is
                // rejected and "20000" passes the budget checks. The table count is checked only
                // for emptiness.
                if (TextUtils.isEmpty(priceEdit.getText())) {
                    ToastUtil.show(PelteBexApplication.getInstance(), "请输入预算金额");
                } else if (NumberUtils.parseIntOrZero(priceEdit.getText().toString()) < 20000) {
                    ToastUtil.show(PelteBexApplication.getInstance(), "预算给的有点少，我好像算不了哦\n预算不能低于2W~");
                } else if (TextUtils.isEmpty(tableEdit.getText())) {
                    ToastUtil.show(PelteBexApplication.getInstance(), "请输入婚宴桌数");
                } else {
                    // Both values are passed as trimmed strings, so surrounding spaces never reach
                    // the detail screen.
                    WeddingBudgetDetailActivity.start(MarryBudgetActivity.this, priceEdit.getText().toString().trim(), tableEdit.getText().toString().trim(), false);
                    // 将计算设置为true
                    UserPreferenceUtil.getInstance().putBoolean(MarryBudgetActivity.this.getContext(), BUDGET_COMPUTE_KEY, true);
                    // Finishing removes this form, so going back from the detail screen does not
                    // return to it.
                    MarryBudgetActivity.this.finish();
                }
            }
        });
    }

    @Override
    public void setView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_marry_budget);
    }
}
