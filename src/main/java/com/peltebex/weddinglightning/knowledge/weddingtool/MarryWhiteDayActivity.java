/*
 * Collects two people's birth dates, optional names, a start date, a calculation period and a
 * marry-or-engage type, then passes them to a result screen. When network data is requested, the
 * screen fetches a date range, and onRequestSuccess stores it in rangeBean. The date pickers and
 * the top-bar calendar button both do nothing until rangeBean is stored. The three date fields
 * share one picker path: a click sets selectedType, showDatePicker builds a picker bounded for
 * that field, and setSelectedDate uses the same selectedType to route the chosen date back. The
 * submit button checks the required fields in a fixed order and shows a toast for the first one
 * that is missing.
 */
package com.peltebex.weddinglightning.knowledge.weddingtool;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.CustomListener;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.BasePickerView;
import com.bigkoo.pickerview.view.TimePickerView;
import com.peltebex.app.listener.OnViewClickListener;
import library.util.ToastUtil;
import com.peltebex.app.util.ScreenUtil;
import com.peltebex.weddinglightning.PelteBexApplication;
import com.peltebex.weddinglightning.R;
import com.peltebex.weddinglightning.baserooter.HaloBaseHttpAppActivity;
import com.peltebex.weddinglightning.baserooter.bean.CommonData;
import com.peltebex.weddinglightning.baserooter.dialog.PickerDialogHelper;
import com.peltebex.weddinglightning.baserooter.manager.ActivityLauncher;
import com.peltebex.weddinglightning.baserooter.manager.ApiConstants;
import com.peltebex.weddinglightning.knowledge.weddingtool.bean.WedLuckBean;
import com.peltebex.weddinglightning.knowledge.weddingtool.bean.WhiteDayRangeBean;
import com.peltebex.weddinglightning.knowledge.weddingtool.view.WheelPickerDialog;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import library.common.numeric.NumberUtils;
import library.common.util.ScaleUtil;
import library.base.bean.BaseHaloBean;
import library.http.HLRequestParamsEntity;
import library.http.HttpRequestClient;

/**
 * 结婚吉日
 */

public class MarryWhiteDayActivity extends HaloBaseHttpAppActivity {
    /**
     * These three codes tell the shared date picker which field it is serving, and setSelectedDate
     * uses them to decide which Date and TextView receive the result.
     */
    private static final int TYPE_MALE_BIRTH = 1;
    private static final int TYPE_FEMALE_BIRTH = 2;
    private static final int TYPE_START_DATE = 3;
    private static final String MARRY_TYPE = "marry";
    private static final String ENGAGE_TYPE = "engage";
    private static final String REQUEST_TIME_RANGE_TAG = "REQUEST_TIME_RANGE";
    private EditText maleNameEdit;
    private TextView maleBirthText;
    private EditText femaleNameEdit;
    private TextView femaleBirthText;
    private ImageView marryIcon;
    private TextView marryText;
    private ImageView orderIcon;
    private TextView orderText;
    private TextView startDateText;
    private TextView cycleText;
    private TimePickerView pickerView;
    private WheelPickerDialog optionDialog;
    private Date maleBirthDate;
    private Date femaleBirthDate;
    private Date startDate;
    /**
     * Stays 0 until a date field is clicked; each date field's listener overwrites it just before
     * showDatePicker, and a 0 matches no case in setSelectedDate.
     */
    private int selectedType = 0;
    /**
     * The one format used to show dates, to build the submitted bean and to parse the range's
     * start_day and end_day strings, so all of these share the year-month-day hyphen layout.
     */
    private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
    /**
     * Null until the range request succeeds; showDatePicker and the calendar button both return
     * early while it is null.
     */
    private WhiteDayRangeBean rangeBean;
    /**
     * Starts as the marry type, so the updateTypeSelection call at the end of initView marks the
     * marry option as selected.
     */
    private String weddingType = MARRY_TYPE;
    /**
     * -1 means no period chosen yet; the submit check rejects any value of 0 or below, which also
     * covers a cycle value that fails to parse to a number.
     */
    private int cyclePeriod = -1;

    public static void start(Context context) {
        Intent intent = new Intent(context, MarryWhiteDayActivity.class);
        ActivityLauncher.startActivity(context, intent, false);
    }

    @Override
    public void initData() {
        super.initData();
    }

    @Override
    public void initView() {
        super.initView();
        mTopBarCenterTitle.setText("结婚吉日");
        mTopBarRightImage.setImageResource(R.drawable.wd_btn_calendar);
        // The calendar screen gets start_day and calendar_end_day, not end_day, so its range can
        // differ from the one the start-date picker uses.
        mTopBarRightImage.setOnClickListener(new OnViewClickListener() {
            @Override
            public void onViewClick(View view) {
                if (rangeBean != null) {
                    MarryWhiteDayCalenderActivity.start(MarryWhiteDayActivity.this, rangeBean.data.start_day, rangeBean.data.calendar_end_day);
                }
            }
        });
        // 绑定view
        maleNameEdit = (EditText) findViewById(R.id.et_name_male);
        maleBirthText = (TextView) findViewById(R.id.tv_choose_birth_male);
        femaleNameEdit = (EditText) findViewById(R.id.et_name_female);
        femaleBirthText = (TextView) findViewById(R.id.tv_choose_birth_female);
        marryIcon = (ImageView) findViewById(R.id.iv_marry);
        marryText = (TextView) findViewById(R.id.tv_marry);
        orderIcon = (ImageView) findViewById(R.id.iv_order);
        orderText = (TextView) findViewById(R.id.tv_order);
        startDateText = (TextView) findViewById(R.id.tv_choose_start);
        cycleText = (TextView) findViewById(R.id.tv_choose_time);

        ImageView topImage = (ImageView) findViewById(R.id.iv_marray_top);
        ViewGroup.LayoutParams params = topImage.getLayoutParams();
        // Sets the top image height from a reference size of 1125 by 504 and the current screen
        // width.
        params.height = ScaleUtil.getScaledHeight(1125, 504, ScreenUtil.getScreenWidth(this));

        // Each date field records its own type before opening the picker, because the one picker
        // and its callback serve all three fields.
        femaleBirthText.setOnClickListener(new OnViewClickListener() {
            @Override
            public void onViewClick(View view) {
                selectedType = TYPE_FEMALE_BIRTH;
                showDatePicker();
            }
        });

        maleBirthText.setOnClickListener(new OnViewClickListener() {
            @Override
            public void onViewClick(View view) {
                selectedType = TYPE_MALE_BIRTH;
                showDatePicker();
            }
        });

        startDateText.setOnClickListener(new OnViewClickListener() {
            @Override
            public void onViewClick(View view) {
                selectedType = TYPE_START_DATE;
                showDatePicker();
            }
        });

        cycleText.setOnClickListener(new OnViewClickListener() {
            @Override
            public void onViewClick(View view) {
                showCyclePicker();
            }
        });

        // Required fields are checked in a fixed order (male birth, female birth, start date,
        // period) and only the first failure is reported; the names are not checked and may be
        // passed as empty strings.
        findViewById(R.id.tv_submit).setOnClickListener(new OnViewClickListener() {
            @Override
            public void onViewClick(View view) {
                if (maleBirthDate == null) {
                    ToastUtil.show(PelteBexApplication.getInstance(), "请选择男方生日");
                } else if (femaleBirthDate == null) {
                    ToastUtil.show(PelteBexApplication.getInstance(), "请选择女方生日");
                } else if (startDate == null) {
                    ToastUtil.show(PelteBexApplication.getInstance(), "请选择计算日期");
                } else if (cyclePeriod <= 0) {
                    ToastUtil.show(PelteBexApplication.getInstance(), "请选择计算周期");
                } else {
                    // The period is sent as text, so choosing "半年内" sends "2"; all three dates are
                    // formatted with the same dateFormat.
                    WedLuckBean bean = new WedLuckBean(maleNameEdit.getText().toString(), femaleNameEdit.getText().toString(),
                            dateFormat.format(maleBirthDate), dateFormat.format(femaleBirthDate), cyclePeriod + "",
                            weddingType, dateFormat.format(startDate)
                    );
                    WedLuckResultActivity.start(MarryWhiteDayActivity.this, bean);
                }
            }
        });
        /**
         * 单选
         */
        OnViewClickListener marryClickListener = new OnViewClickListener() {
            @Override
            public void onViewClick(View view) {
                weddingType = MARRY_TYPE;
                updateTypeSelection();
            }
        };
        OnViewClickListener orderClickListener = new OnViewClickListener() {
            @Override
            public void onViewClick(View view) {
                weddingType = ENGAGE_TYPE;
                updateTypeSelection();
            }
        };
        marryIcon.setOnClickListener(marryClickListener);
        marryText.setOnClickListener(marryClickListener);
        orderIcon.setOnClickListener(orderClickListener);
        orderText.setOnClickListener(orderClickListener);
        updateTypeSelection();
    }

    @Override
    public void onRequestSuccess(String tag, int requestCode, String requestID, BaseHaloBean baseHaloBean) {
        super.onRequestSuccess(tag, requestCode, requestID, baseHaloBean);
        // Only the range tag is handled; an iRet of "1" counts as success and the response is cast
        // to WhiteDayRangeBean, and any other value shows the server's info text and the
        // no-network view.
        switch (tag) {
            case REQUEST_TIME_RANGE_TAG:
                // The loading dialog opened in requestTimeRange is hidden here whether the request
                // succeeded or not.
                hideTranLoadingDialog();
                if ("1".equals(baseHaloBean.iRet)) {
                    rangeBean = (WhiteDayRangeBean) baseHaloBean;
                } else {
                    ToastUtil.show(PelteBexApplication.getInstance(), baseHaloBean.info);
                    showNoNetworkView();
                }
                break;
        }
    }

    @Override
    public void requestNetData() {
        super.requestNetData();
        // Calls requestTimeRange with true, so the first of its two request codes is sent.
        showLoadingView();
        requestTimeRange(true);
    }

    @Override
    public void setView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_marry_whiteday);
    }

    /**
     * Writes the picked date to the field chosen by selectedType and shows it formatted as text.
     */
    private void setSelectedDate(Date date) {
        switch (selectedType) {
            case TYPE_MALE_BIRTH:
                maleBirthDate = date;
                maleBirthText.setText(dateFormat.format(maleBirthDate));
                break;
            case TYPE_FEMALE_BIRTH:
                femaleBirthDate = date;
                femaleBirthText.setText(dateFormat.format(femaleBirthDate));
                break;
            case TYPE_START_DATE:
                startDate = date;
                startDateText.setText(dateFormat.format(startDate));
                break;
        }
    }

    /**
     * Sends the range request with an empty parameter entity; the response is parsed as
     * WhiteDayRangeBean and passed to onRequestSuccess with the range tag, and the flag only
     * switches one request code.
     */
    private void requestTimeRange(boolean isMarray) {
        showTranLoadingDialog();
        HLRequestParamsEntity entity = new HLRequestParamsEntity();
        entity.build();
        HttpRequestClient.getInstance(getActivity()).requestWithSourceAndRetry(2001,
                4002,
                (isMarray ? 3001 : 3002),
                5004, REQUEST_TIME_RANGE_TAG, entity, ApiConstants.LUCK_RANGE_URL, WhiteDayRangeBean.class, this);
    }

    /**
     * Builds a fixed list of three periods whose values are "1", "2" and "3"; the list is rebuilt
     * on every open, so option indexes always match it.
     */
    private void showCyclePicker() {
        final List<CommonData> items = new ArrayList<>();
        items.add(new CommonData(0L, "三个月内", "1"));
        items.add(new CommonData(1L, "半年内", "2"));
        items.add(new CommonData(2L, "一年内", "3"));

        PickerDialogHelper.showPickerDialog(this, "", 0, items, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int option1, int option2, int options3, View v) {
                cycleText.setText(items.get(option1).getName());
                // Maps the chosen row to its value, for example row 2 ("一年内") gives "3" and
                // cyclePeriod becomes 3; a value that does not parse would give 0 and fail the
                // submit check.
                cyclePeriod = NumberUtils.parseIntOrZero(items.get(option1).getValue());
            }
        }, new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {

            }
        });
    }

    /**
     * 展示选择日历
     */
    private void showDatePicker() {
        // Without rangeBean there are no bounds, so no picker is built or shown.
        if (rangeBean == null) {
            return;
        }
        // The wheel opens on the field's current date, or on today if that field is still empty.
        Date nowDate = null;
        switch (selectedType) {
            case TYPE_MALE_BIRTH:
                nowDate = maleBirthDate;
                break;
            case TYPE_FEMALE_BIRTH:
                nowDate = femaleBirthDate;
                break;
            case TYPE_START_DATE:
                nowDate = startDate;
                break;
        }
        if (nowDate == null) {
            nowDate = new Date();
        }
        // Stays null if end_day does not parse; it is only used as the upper bound in the
        // start-date branch.
        Date nowDate2 = null;
        try {
            nowDate2 = dateFormat.parse(rangeBean.data.end_day);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // rangeBean and its data are read here, so no date picker opens until the time-range
        // request has succeeded.
        String startDay = rangeBean.data.start_day;
        String endDay = rangeBean.data.end_day;
        // delta is the number of calendar years the range touches (end year minus start year plus
        // one), so a range inside one year gives 1; if either day string does not split into three
        // parts it stays 100.
        int delta = 100;
        String[] start = startDay.split("-");
        String[] end = endDay.split("-");
        if (start.length == 3 && end.length == 3) {
            delta = NumberUtils.parseIntOrZero(end[0]) - NumberUtils.parseIntOrZero(start[0]) + 1;
        }
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(nowDate);
        Calendar calendar2 = Calendar.getInstance();
        // Birthday pickers use today as the upper bound. In the start-date branch, calendar2 is
        // the range's end day.
        calendar2.setTime((selectedType == TYPE_FEMALE_BIRTH || selectedType == TYPE_MALE_BIRTH) ? new Date() : nowDate2);
        // For birthdays the range runs from 100 years before today up to today, so future birth
        // dates cannot be picked.
        if (selectedType == TYPE_FEMALE_BIRTH || selectedType == TYPE_MALE_BIRTH) {
            Calendar calendar3 = Calendar.getInstance();
            calendar3.add(Calendar.YEAR, -100);
            // The callback reads selectedType when it fires rather than when the picker is built,
            // so it writes to whichever field was clicked last.
            pickerView = new TimePickerBuilder(MarryWhiteDayActivity.this, new OnTimeSelectListener() {
                @Override
                public void onTimeSelect(Date date, View v) {//选中事件回调
                    setSelectedDate(date);
                }
            }).setType(new boolean[]{true, true, true, false, false, false}).setTitleText("选择日期").setLayoutRes(R.layout.pickerview_custom_time, new CustomListener() {
                @Override
                public void customLayout(final View v) {

                    // Finish calls returnData, which delivers the wheel's date to the
                    // OnTimeSelectListener, and then closes the dialog; cancel only closes it, so
                    // nothing is stored.
                    final TextView tv_finish = (TextView) v.findViewById(R.id.tv_finish);
                    final TextView tv_cancel = (TextView) v.findViewById(R.id.iv_cancel);
                    tv_finish.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            pickerView.returnData();
                            pickerView.dismiss();
                        }
                    });
                    tv_cancel.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            pickerView.dismiss();
                        }
                    });
                }
            }).isCyclic(false).setDate(calendar).setRangDate(calendar3, calendar2).setContentTextSize(ScreenUtil.pxToSp(getActivity(), getResources().getDimension(R.dimen.dp_18))).setLabel("年", "月", "日", "时", "分", "秒").isCenterLabel(false).isDialog(true).setDividerColor(ContextCompat.getColor(MarryWhiteDayActivity.this, R.color.eeeeee)).build();
        } else if (selectedType == TYPE_START_DATE) {
            // The start-date picker is bounded by the range's start day and end day. If the start
            // day cannot be parsed, the lower bound is delta years before the end day.
            Calendar calendar3 = Calendar.getInstance();
            // If start_day does not parse, the lower bound falls back to delta years before the
            // upper bound in calendar2.
            try {
                calendar3.setTime(dateFormat.parse(startDay));
            } catch (ParseException e) {
                calendar3.setTime(calendar2.getTime());
                calendar3.add(Calendar.YEAR, -delta);
            }
            pickerView = new TimePickerBuilder(MarryWhiteDayActivity.this, new OnTimeSelectListener() {
                @Override
                public void onTimeSelect(Date date, View v) {//选中事件回调
                    setSelectedDate(date);
                }
            }).setType(new boolean[]{true, true, true, false, false, false}).setTitleText("选择日期").setLayoutRes(R.layout.pickerview_custom_time, new CustomListener() {
                @Override
                public void customLayout(final View v) {

                    final TextView tv_finish = (TextView) v.findViewById(R.id.tv_finish);
                    final TextView tv_cancel = (TextView) v.findViewById(R.id.iv_cancel);
                    tv_finish.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            pickerView.returnData();
                            pickerView.dismiss();
                        }
                    });
                    tv_cancel.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            pickerView.dismiss();
                        }
                    });
                }
            }).isCyclic(false).setDate(calendar).setRangDate(calendar3, calendar2).setContentTextSize(ScreenUtil.pxToSp(getActivity(), getResources().getDimension(R.dimen.dp_18))).setLabel("年", "月", "日", "时", "分", "秒").isCenterLabel(false).isDialog(true).setDividerColor(ContextCompat.getColor(MarryWhiteDayActivity.this, R.color.eeeeee)).build();
        }
        // The title in the custom layout is set again here after build.
        View dateView = pickerView.getDialogContainerLayout();
        TextView textView = (TextView) dateView.findViewById(R.id.tv_title);
        textView.setText("选择日期");
        // adjustPickerWindow also shows the picker, so this call is the only place the date picker
        // is displayed.
        adjustPickerWindow(pickerView);
    }

    /**
     * 更新类型选择
     */
    public void updateTypeSelection() {
        // Only the two icons change; a weddingType matching neither constant leaves both icons as
        // they were.
        if (MARRY_TYPE.equals(weddingType)) {
            marryIcon.setImageResource(R.drawable.wd_btn_selected);
            orderIcon.setImageResource(R.drawable.wd_btn_uncheck);
        } else if (ENGAGE_TYPE.equals(weddingType)) {
            marryIcon.setImageResource(R.drawable.wd_btn_uncheck);
            orderIcon.setImageResource(R.drawable.wd_btn_selected);
        }
    }

    /**
     * 调整弹窗大小
     *
     * @param fragment 弹窗
     */
    protected void adjustPickerWindow(BasePickerView fragment) {
        // Stretches the picker container to the full screen width at the bottom edge with no side
        // margins, then sets the slide animation and bottom gravity on its window.
        Dialog dialog = fragment.getDialog();
        if (dialog != null) {
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                    ScreenUtil.getScreenWidth(this), LinearLayout.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM
            );
            params.leftMargin = 0;
            params.rightMargin = 0;
            fragment.getDialogContainerLayout().setLayoutParams(params);
            Window window = dialog.getWindow();
            // The window can be null, so the animation and gravity are only set when it exists;
            // show is still called afterwards either way.
            if (window != null) {
                //修改动画
                window.setWindowAnimations(R.style.picker_view_slide_anim);
                //改成Bottom,底部显示
                window.setGravity(Gravity.BOTTOM);
            }
        }
        //显示pop
        fragment.show();
    }
}
