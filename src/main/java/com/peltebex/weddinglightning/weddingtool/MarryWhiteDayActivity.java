/*
 * Collects two names, two birthdays, a calculation start date, a period and a marry/engage
 * category, then passes them as a WedLuckBean to WedLuckResultActivity. On load it requests the
 * allowed date range. The stored dayRangeBean gates both the date pickers and the calendar button,
 * so those taps do nothing until a successful response arrives. The three date fields share one
 * DateChooseDialog flow: each click sets pickTarget before showDatePicker, and setPickedDate reads
 * pickTarget to decide which Date field and label receive the picked value. The period picker
 * stores a 1-based index, and the category listeners switch selectedCategory and redraw the two
 * check icons.
 */
package com.peltebex.weddinglightning.weddingtool;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.bigkoo.pickerview.timechoose.view.TimePickerView;
import com.peltebex.app.listener.OnSingleClickListener;
import com.peltebex.app.util.DensityUtil;
import library.util.ToastUtil;
import com.peltebex.weddinglightning.PelteBexApplication;
import com.peltebex.weddinglightning.R;
import com.peltebex.weddinglightning.baserooter.HaloBaseHttpAppActivity;
import com.peltebex.weddinglightning.baserooter.manager.ActivityLauncher;
import com.peltebex.weddinglightning.baserooter.manager.ApiConstants;
import com.peltebex.weddinglightning.view.DateChooseDialog;
import com.peltebex.weddinglightning.weddingtool.bean.WedLuckBean;
import com.peltebex.weddinglightning.weddingtool.bean.WhiteDayRangeBean;
import com.peltebex.weddinglightning.weddingtool.view.OptionsChooseDialog;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import library.base.bean.BaseHaloBean;
import library.http.HLRequestParamsEntity;
import library.http.HttpRequestClient;
import library.common.util.ScaleUtil;
import library.common.numeric.NumberUtils;

/**
 * 结婚吉日
 */
public class MarryWhiteDayActivity extends HaloBaseHttpAppActivity {


    private EditText et_name_male, et_name_female;
    private TextView tv_male_birth, tv_calc, tv_female_birth, tv_period;
    private ImageView iv_marry, iv_order;
    private TextView tv_marry, tv_order;

    public static void launch(Context context) {
        ActivityLauncher.startActivity(context, new Intent(context, MarryWhiteDayActivity.class), false);
    }


    @Override
    public void setView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_marry_whiteday);
    }

    @Override
    public void initView() {
        super.initView();

        mTopBarCenterTitle.setText("结婚吉日");
        mTopBarRightImage.setImageResource(R.drawable.wd_btn_calendar);
        mTopBarRightImage.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                // Until the range request succeeds the calendar button is inert; it then passes
                // the range start and calendar_end_day to the calendar screen.
                if (dayRangeBean != null) {
                    MarryWhiteDayCalenderActivity.start(MarryWhiteDayActivity.this, dayRangeBean.data.start_day, dayRangeBean.data.calendar_end_day);
                }
            }
        });

        et_name_male = (EditText) findViewById(R.id.et_name_male);
        tv_male_birth = (TextView) findViewById(R.id.tv_choose_birth_male);
        et_name_female = (EditText) findViewById(R.id.et_name_female);
        tv_female_birth = (TextView) findViewById(R.id.tv_choose_birth_female);
        iv_marry = (ImageView) findViewById(R.id.iv_marry);
        tv_marry = (TextView) findViewById(R.id.tv_marry);
        iv_order = (ImageView) findViewById(R.id.iv_order);
        tv_order = (TextView) findViewById(R.id.tv_order);
        tv_calc = (TextView) findViewById(R.id.tv_choose_start);
        tv_period = (TextView) findViewById(R.id.tv_choose_time);

        ImageView iv_sns_top = (ImageView) findViewById(R.id.iv_marray_top);
        iv_sns_top.getLayoutParams().height = ScaleUtil.getScaledHeight(1125, 504, DensityUtil.getScreenWidth(this));

        tv_female_birth.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                // pickTarget must be set before showDatePicker, because the default date, the
                // upper date limit, the year count and where the result is stored all depend on
                // it.
                pickTarget = FEMALE_BIRTH_TYPE;
                showDatePicker();
            }
        });
        tv_male_birth.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                pickTarget = MALE_BIRTH_TYPE;
                showDatePicker();
            }
        });
        tv_calc.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                pickTarget = CALC_DATE_TYPE;
                showDatePicker();
            }
        });
        tv_period.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                showPeriodPicker();
            }
        });
        findViewById(R.id.tv_submit).setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                // Checks run in order and stop at the first missing value; the two names are never
                // checked, so empty names are passed on as empty strings.
                if (maleBirthDate == null) {
                    ToastUtil.show(PelteBexApplication.getInstance(), "请选择男方生日");
                } else if (femaleBirthDate == null) {
                    ToastUtil.show(PelteBexApplication.getInstance(), "请选择女方生日");
                } else if (calcDate == null) {
                    ToastUtil.show(PelteBexApplication.getInstance(), "请选择计算日期");
                } else if (periodIndex <= 0) {
                    ToastUtil.show(PelteBexApplication.getInstance(), "请选择计算周期");

                } else {

                    // Each date is formatted yyyy-MM-dd, and the period goes as its 1-based
                    // position in text, so the second option becomes "2".
                    WedLuckBean bean = new WedLuckBean(et_name_male.getText().toString(), et_name_female.getText().toString(), dateFormat.format(maleBirthDate), dateFormat.format(femaleBirthDate), periodIndex + "", selectedCategory, dateFormat.format(calcDate));
                    WedLuckResultActivity.start(MarryWhiteDayActivity.this, bean);

                }

            }
        });

        // The same listener is attached to the icon and the label, so tapping either one selects
        // the category.
        OnSingleClickListener marryListener = new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                selectedCategory = MARRY_CATEGORY;
                updateCategoryChecks();
            }
        };
        OnSingleClickListener orderListener = new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                selectedCategory = ENGAGE_CATEGORY;
                updateCategoryChecks();
            }
        };

        iv_marry.setOnClickListener(marryListener);
        tv_marry.setOnClickListener(marryListener);
        iv_order.setOnClickListener(orderListener);
        tv_order.setOnClickListener(orderListener);

        // Run once at setup so the icons match the default category before any tap.
        updateCategoryChecks();
    }

    /**
     * Built anew on each date-field tap; the field keeps only the latest dialog.
     */
    private DateChooseDialog datePicker;
    private OptionsChooseDialog pickerView;
    private Date femaleBirthDate, maleBirthDate, calcDate;
    /**
     * Stays null until a range response with iRet "1" arrives, and every date-related action
     * checks it first.
     */
    private WhiteDayRangeBean dayRangeBean;
    private static final int MALE_BIRTH_TYPE = 1;
    private static final int FEMALE_BIRTH_TYPE = 2;
    private static final int CALC_DATE_TYPE = 3;
    /**
     * Stays 0 until a date field is tapped; with 0, the picker falls back to today and
     * setPickedDate stores nothing.
     */
    private int pickTarget = 0;
    /**
     * Used both to parse end_day from the server and to format every picked date, so the server
     * range is expected in the same yyyy-MM-dd shape.
     */
    private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");

    private static final String MARRY_CATEGORY = "marry", ENGAGE_CATEGORY = "engage";
    private String selectedCategory = MARRY_CATEGORY;
    // 1-based position of the chosen period, -1 while none is chosen
    private int periodIndex = -1;

    @Override
    public void initData() {
        super.initData();
    }

    @Override
    public void requestNetData() {
        super.requestNetData();
        showLoadingView();
        // true selects the 3001 value in the request call.
        requestTimeRange(true);
    }

    private void showPeriodPicker() {
        // The outer list holds one column, so the dialog shows a single wheel of period options.
        List<List<String>> list = new ArrayList<>();
        final List<String> periodList = new ArrayList<>();
        periodList.add("三个月内");
        periodList.add("半年内");
        periodList.add("一年内");

        list.add(periodList);

        final List<String> dataList = new ArrayList<>();
        // The label's current text is offered as the preselected item; before any choice this is
        // whatever text the layout gives the field.
        dataList.add(tv_period.getText().toString());

        pickerView = (OptionsChooseDialog) new OptionsChooseDialog(MarryWhiteDayActivity.this, list, new OptionsChooseDialog.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(List<String> optionsItem) {
                if (optionsItem != null && optionsItem.size() > 0) {

                    tv_period.setText(optionsItem.get(0));
                    // Positions are 1-based: the first option gives 1, the second 2, the third 3,
                    // and a label not in the list gives 0.
                    periodIndex = periodList.indexOf(optionsItem.get(0)) + 1;
                }
            }
        }).setSelectedItems(dataList).setAnimationStyle(R.style.dialog_slide_in_from_bottom).setCanceledOnTouchOutside(true)
                .setFullScreen(false).setGravity(Gravity.BOTTOM).setCancelable(true).setHeight(android.view.ViewGroup.LayoutParams.WRAP_CONTENT).setWidth(android.view.ViewGroup.LayoutParams.MATCH_PARENT);
        pickerView.show();
    }

    private void showDatePicker() {
        // Returns silently while the range is unknown, so date taps before a successful response
        // open nothing.
        if (dayRangeBean == null) {
            return;
        }
        Date defaultDate = null;
        switch (pickTarget) {
            case MALE_BIRTH_TYPE:
                defaultDate = maleBirthDate;
                break;
            case FEMALE_BIRTH_TYPE:
                defaultDate = femaleBirthDate;
                break;
            case CALC_DATE_TYPE:
                defaultDate = calcDate;
                break;
        }
        Date maxDate = null;
        try {
            maxDate = dateFormat.parse(dayRangeBean.data.end_day);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        String[] start_day = dayRangeBean.data.start_day.split("-");
        String[] end_day = dayRangeBean.data.end_day.split("-");
        int yearRange = 100;
        // The year count covers both ends: an end year one greater than the start year gives 2. If
        // either value does not split into three dash-separated parts, the count stays 100.
        if (start_day.length == 3 && end_day.length == 3) {
            yearRange = NumberUtils.parseIntOrZero(end_day[0]) - NumberUtils.parseIntOrZero(start_day[0]) + 1;
        }
        datePicker = (DateChooseDialog) new DateChooseDialog(
                MarryWhiteDayActivity.this,
                defaultDate == null ? new Date() : defaultDate,
                pickTarget == FEMALE_BIRTH_TYPE || pickTarget == MALE_BIRTH_TYPE ? new Date() : maxDate,
                new TimePickerView.OnTimeSelectListener() {
                    @Override
                    public void onTimeSelect(Date date) {
                        // The target is read when a date is chosen, not when the dialog opens, so
                        // it relies on pickTarget not changing while the dialog is up.
                        setPickedDate(date);
                    }
                }).setTitle("选择日期")
                .setYearCount(pickTarget == CALC_DATE_TYPE ? yearRange : 100)
                .setAnimationStyle(R.style.dialog_slide_in_from_bottom).setCanceledOnTouchOutside(true)
                .setFullScreen(false).setGravity(Gravity.BOTTOM).setCancelable(true).setHeight(android.view.ViewGroup.LayoutParams.WRAP_CONTENT).setWidth(android.view.ViewGroup.LayoutParams.MATCH_PARENT);

        datePicker.show();
    }

    private void setPickedDate(Date date) {
        // Any other pickTarget value matches no case, and the picked date is dropped.
        switch (pickTarget) {
            case MALE_BIRTH_TYPE:
                maleBirthDate = date;
                tv_male_birth.setText(dateFormat.format(date));
                break;
            case FEMALE_BIRTH_TYPE:
                femaleBirthDate = date;
                tv_female_birth.setText(dateFormat.format(date));
                break;
            case CALC_DATE_TYPE:
                calcDate = date;
                tv_calc.setText(dateFormat.format(date));
                break;
        }
    }

    /**
     * If selectedCategory matches neither constant, both icons keep their current images.
     */
    public void updateCategoryChecks() {
        if (MARRY_CATEGORY.equals(selectedCategory)) {
            iv_marry.setImageResource(R.drawable.wd_btn_selected);
            iv_order.setImageResource(R.drawable.wd_btn_uncheck);
        } else if (ENGAGE_CATEGORY.equals(selectedCategory)) {
            iv_marry.setImageResource(R.drawable.wd_btn_uncheck);
            iv_order.setImageResource(R.drawable.wd_btn_selected);
        }
    }


    private static final String TIME_RANGE_TAG = "REQUEST_TIME_RANGE";

    private void requestTimeRange(boolean isShowTran) {
        // The loading dialog is hidden again in onRequestSuccess when this tag comes back.
        showTranLoadingDialog();
        HLRequestParamsEntity requestParamsEntity = new HLRequestParamsEntity();
        // The request carries no parameters of its own; only the empty entity is built and sent.
        requestParamsEntity.build();

        HttpRequestClient.getInstance(getActivity()).requestWithSourceAndRetry(
                2001,
                4002,
                isShowTran ? 3001 : 3002,
                5004,
                TIME_RANGE_TAG, requestParamsEntity, ApiConstants.WHITE_DAY_RANGE,
                WhiteDayRangeBean.class, this);
    }

    @Override
    public void onRequestSuccess(String flag, int code, String url, BaseHaloBean bean) {
        super.onRequestSuccess(flag, code, url, bean);

        switch (flag) {
            case TIME_RANGE_TAG:
                hideTranLoadingDialog();
                // Any other iRet leaves dayRangeBean null, so the date pickers and the calendar
                // button stay inert for the rest of this screen's life.
                if ("1".equals(bean.iRet)) {
                    dayRangeBean = (WhiteDayRangeBean) bean;
                } else {
                    ToastUtil.show(PelteBexApplication.getInstance(), bean.info);
                    showNoNetworkView();
                }
                break;
        }
    }
}
