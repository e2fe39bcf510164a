/*
 * Collects a wedding budget amount and a banquet table count. On submit it checks them in order,
 * opens WeddingBudgetDetailActivity with the trimmed values, stores a true preference under
 * BUDGET_COMPUTE_FLAG and closes itself. initView finds the views, sizes the header, background
 * and footer images from the screen width, and wires the single submit listener that drives all of
 * this.
 */
package com.peltebex.weddinglightning.weddingtool;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.peltebex.app.listener.OnSingleClickListener;
import com.peltebex.app.util.DensityUtil;
import library.util.ToastUtil;
import com.peltebex.weddinglightning.PelteBexApplication;
import com.peltebex.weddinglightning.R;
import com.peltebex.weddinglightning.baserooter.HaloBaseHttpAppActivity;
import com.peltebex.weddinglightning.baserooter.manager.ActivityLauncher;

import library.common.util.ScaleUtil;
import library.util.PreferenceUtil;
import library.common.numeric.NumberUtils;

public class MarryBudgetActivity extends HaloBaseHttpAppActivity {

    private LinearLayout ll_bg;
    private ImageView iv_top,iv_bottom;
    private EditText tv_price,tv_table;
    private TextView tv_submit;


    /**
     * Launch passes true to ActivityLauncher.startActivity, unlike the other two tool screens, which pass
     * false.
     */
    public static void launch(Context context){
        ActivityLauncher.startActivity(context, new Intent(context,MarryBudgetActivity.class), true);
    }

    @Override
    public void setView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_marry_budget);
    }

    @Override
    public void initView() {
        super.initView();
        mTopBarCenterTitle.setText("结婚预算");

        ll_bg = (LinearLayout) findViewById(R.id.ll_bg);

        iv_top = (ImageView) findViewById(R.id.iv_top);

        tv_price = (EditText) findViewById(R.id.tv_price);
        tv_table = (EditText) findViewById(R.id.tv_table);
        tv_submit = (TextView) findViewById(R.id.tv_submit);
        iv_bottom = (ImageView) findViewById(R.id.iv_bottom);

        // heights scaled from a 1125px wide design to the screen width
        iv_top.getLayoutParams().height = ScaleUtil.getScaledHeight(1125,540, DensityUtil.getScreenWidth(this));
        ll_bg.getLayoutParams().height = ScaleUtil.getScaledHeight(1125,1748,DensityUtil.getScreenWidth(this));
        iv_bottom.getLayoutParams().height = ScaleUtil.getScaledHeight(1125,1155,DensityUtil.getScreenWidth(this));


        // The checks form one if/else chain, so a tap shows at most one toast: empty price first,
        // then a price below the minimum, then an empty table count.
        tv_submit.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                if (TextUtils.isEmpty(tv_price.getText())) {
                    ToastUtil.show(PelteBexApplication.getInstance(),"请输入预算金额");
                } else if (NumberUtils.parseIntOrZero(tv_price.getText().toString()) < 20000) {
                    ToastUtil.show(PelteBexApplication.getInstance(),"预算给的有点少，我好像算不了哦\n预算不能低于2W~");
                } else if (TextUtils.isEmpty(tv_table.getText())) {
                    ToastUtil.show(PelteBexApplication.getInstance(),"请输入婚宴桌数");
                } else {
                    // Both values travel as strings, and the final false is passed through to the
                    // detail screen unchanged.
                    WeddingBudgetDetailActivity.start(MarryBudgetActivity.this, tv_price.getText().toString().trim(), tv_table.getText().toString().trim(),false);

                    PreferenceUtil.getInstance().putBoolean(getContext(), BUDGET_COMPUTE_FLAG, true);

                    // finish() runs after the detail screen is started and the flag is written, so
                    // this form does not stay behind it.
                    finish();

                }
            }
        });

    }
    /**
     * The preference key set to true once a budget is submitted; it is public so other screens can
     * read the same key.
     */
    public static final String BUDGET_COMPUTE_FLAG = "BUDGET_COMPUTE";

}
