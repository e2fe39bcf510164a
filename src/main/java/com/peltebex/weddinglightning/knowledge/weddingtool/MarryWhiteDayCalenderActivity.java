/*
 * Shows a date-range-limited calendar of wedding or engagement luck days and a detail card for the
 * selected day. initView reads the range from the launching intent and wires the header, type
 * switch, today button and submit button. Each month change or type toggle calls
 * requestLuckCalendar for the stored year, month and type. A successful reply rebuilds luckItems
 * and schemeCalendars, which are keyed by the date with its dashes removed, marks the favourable
 * days on the calendar and refreshes the card. The requesting and pendingRequest flags let only
 * one request run at a time, and a later call is replayed once the running request ends.
 */
package com.peltebex.weddinglightning.knowledge.weddingtool;

import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.haibin.calendarview.Calendar;
import com.haibin.calendarview.CalendarLayout;
import com.haibin.calendarview.CalendarView;
import com.peltebex.app.listener.OnViewClickListener;
import library.util.ToastUtil;
import com.peltebex.app.util.ScreenUtil;
import com.peltebex.app.view.HLTextView;
import com.peltebex.weddinglightning.PelteBexApplication;
import com.peltebex.weddinglightning.R;
import com.peltebex.weddinglightning.baserooter.HaloBaseHttpAppActivity;
import com.peltebex.weddinglightning.baserooter.login.bean.UserLoginBean;
import com.peltebex.weddinglightning.baserooter.manager.ActivityLauncher;
import com.peltebex.weddinglightning.baserooter.manager.ApiConstants;
import com.peltebex.weddinglightning.baserooter.manager.LoginGuard;
import com.peltebex.weddinglightning.baserooter.manager.module.ImConversationRequest;
import com.peltebex.weddinglightning.config.AddressPrefs;
import com.peltebex.weddinglightning.knowledge.weddingtool.bean.LuckCalendarBean;
import com.peltebex.weddinglightning.knowledge.weddingtool.bean.LuckCalendarItem;

import java.util.HashMap;
import java.util.Map;

import library.base.bean.BaseHaloBean;
import library.common.numeric.NumberUtils;
import library.http.HLRequestParamsEntity;
import library.http.HttpRequestClient;

/**
 * 结婚吉日查询
 */
public class MarryWhiteDayCalenderActivity extends HaloBaseHttpAppActivity implements View.OnClickListener, CalendarView.OnCalendarSelectListener, CalendarView.OnYearChangeListener, CalendarView.OnMonthChangeListener {

    /**
     * Tag passed with every luck-calendar request, so the success and failure callbacks can tell
     * its replies from other traffic handled by the base class.
     */
    private static final String requestTag = "REQUEST_LUCK_CALENDAR";

    // 顶栏
    private RelativeLayout toolLayout;
    private TextView monthDayText;
    private FrameLayout switchButton;
    private ImageView switchImage;
    private TextView switchLeftText;
    private TextView switchRightText;
    private FrameLayout currentButton;

    // 日历
    private CalendarLayout calendarLayout;
    private CalendarView calendarView;
    private int currentYear;
    /**
     * Marker entries for days labelled "宜" only, keyed like luckItems, such as yyyyMMdd for a
     * yyyy-MM-dd date; the map is handed to calendarView.setSchemeDate after each successful
     * reply.
     */
    private Map<String, Calendar> schemeCalendars = new HashMap<>();
    /**
     * Every returned day whose date splits into at least three parts, keyed by the date without
     * dashes; showLuckInfo looks entries up with calendar.toString(), so the two key forms must
     * match.
     */
    private Map<String, LuckCalendarItem> luckItems = new HashMap<>();
    /**
     * Placeholder values only; initView overwrites both with the "start" and "end" intent extras
     * before reading them.
     */
    private String startDate = "1971-01-01";
    private String endDate = "2000-12-31";

    // 卡片
    private FrameLayout cardLayout;
    private ImageView cardNumberImage1;
    private ImageView cardNumberImage2;
    private HLTextView cardWeekText;
    private HLTextView cardDateText;
    private ImageView cardImage1;
    private HLTextView cardText1;
    private ImageView cardImage2;
    private HLTextView cardText2;
    private ImageView jiriImage;

    // 请求状态
    private boolean requesting = false;
    /**
     * Set when requestLuckCalendar is called while a request is still running; each finish
     * callback clears it and sends one new request with the latest year, month and type.
     */
    private boolean pendingRequest = false;

    // 动画
    int animOffset = 0;
    ValueAnimator switchAnimator;
    /**
     * True sends type "marry" and false sends "engaged"; the switch button flips it before
     * refetching.
     */
    boolean isMarryType = true;
    int animDuration = 500;

    // 布局
    private LinearLayout contentLayout;
    /**
     * Year and month sent with each request; initView seeds them with today's values and
     * onMonthChange replaces them.
     */
    private int selectedYear;
    private int selectedMonth;

    @Override
    public void onClick(View v) {

    }

    /**
     * On failure the in-flight flag is released and any queued call is sent, so a failed reply
     * does not stop later month changes from loading.
     */
    @Override
    public void onRequestFailed(String tag, int code, String msg, BaseHaloBean baseBean) {
        super.onRequestFailed(tag, code, msg, baseBean);
        switch (tag) {
            case requestTag:
                requesting = false;
                if (pendingRequest) {
                    pendingRequest = false;
                    requestLuckCalendar(false);
                }
                break;
        }
    }

    @Override
    public void onRequestForLogin(String tag, int code, String msg) {
        // Releases the in-flight flag, so the next requestLuckCalendar call sends a fresh request
        // instead of only queuing.
        super.onRequestForLogin(tag, code, msg);
        requesting = false;
    }

    @Override
    public void onRequestSuccess(String tag, int code, String msg, BaseHaloBean baseBean) {
        super.onRequestSuccess(tag, code, msg, baseBean);
        switch (tag) {
            case requestTag:
                hideTranLoadingDialog();
                requesting = false;
                // "1" marks a successful result; the cast to LuckCalendarBean relies on the class
                // passed to requestWithSourceAndRetry.
                if ("1".equals(baseBean.iRet)) {
                    LuckCalendarBean bean = (LuckCalendarBean) baseBean;
                    // Both maps are cleared before the loop, so the calendar shows only the month
                    // and type of this reply. For a date in yyyy-MM-dd form the key is yyyyMMdd,
                    // and only a "宜" label also adds a "吉" marker built from the parsed year,
                    // month and day.
                    luckItems.clear();
                    schemeCalendars.clear();
                    for (LuckCalendarItem item : bean.data.list) {
                        String ymd = item.date.replace("-", "");
                        String[] s = item.date.split("-");
                        if (s.length >= 3) {
                            luckItems.put(item.date.replace("-", ""), item);
                            if ("宜".equals(item.label)) {
                                int year = NumberUtils.parseIntOrZero(s[0]);
                                int month = NumberUtils.parseIntOrZero(s[1]);
                                int day = NumberUtils.parseIntOrZero(s[2]);
                                Calendar jriCalendar = createLuckCalendar(year, month, day);
                                schemeCalendars.put(item.date.replace("-", ""), jriCalendar);
                            }
                        }
                    }
                    // The old markers are cleared before the new map is set, then the card is
                    // redrawn for the day that is already selected, which may now have data.
                    calendarView.clearSchemeDate();
                    calendarView.setSchemeDate(schemeCalendars);
                    showLuckInfo(calendarView.getSelectedCalendar());
                } else {
                    // On a non-success result the maps keep their previous content; the server
                    // message is shown and the no-network view replaces the page.
                    ToastUtil.showToast(PelteBexApplication.getInstance(), baseBean.info);
                    showNoNetworkView();
                }
                // Runs after both the success and error branches, so a month change made during
                // this request is still loaded.
                if (pendingRequest) {
                    pendingRequest = false;
                    requestLuckCalendar(false);
                }
                break;
        }
    }

    @Override
    public void setView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_marrywhiteday_calender);
    }

    @Override
    public void requestNetData() {
        super.requestNetData();
        requestLuckCalendar(false);
    }

    @Override
    public void initData() {
        super.initData();
    }

    @Override
    public void initView() {
        super.initView();
        mTopBarCenterTitle.setText("结婚吉日");
        // The range is taken only from the intent extras. The calendar is limited to it only when
        // both values split into exactly three parts, and each part is parsed with
        // NumberUtils.parseIntOrZero.
        startDate = getIntent().getStringExtra("start");
        endDate = getIntent().getStringExtra("end");
        contentLayout = (LinearLayout) findViewById(R.id.ll_content);
        toolLayout = (RelativeLayout) findViewById(R.id.rl_tool);
        monthDayText = (TextView) findViewById(R.id.tv_month_day);
        switchButton = (FrameLayout) findViewById(R.id.fl_switchbtn);
        switchImage = (ImageView) findViewById(R.id.iv_switchbtn);
        switchLeftText = (TextView) findViewById(R.id.tv_switchbtn_l);
        switchRightText = (TextView) findViewById(R.id.tv_switchbtn_r);
        currentButton = (FrameLayout) findViewById(R.id.fl_current);
        calendarLayout = (CalendarLayout) findViewById(R.id.calendarLayout);
        calendarView = (CalendarView) findViewById(R.id.calendarView);
        cardLayout = (FrameLayout) findViewById(R.id.fl_card);
        cardNumberImage1 = (ImageView) findViewById(R.id.iv_card_number_1);
        cardNumberImage2 = (ImageView) findViewById(R.id.iv_card_number_2);
        cardWeekText = (HLTextView) findViewById(R.id.tv_card_week);
        cardDateText = (HLTextView) findViewById(R.id.tv_card_date);
        cardImage1 = (ImageView) findViewById(R.id.iv_card_1);
        cardText1 = (HLTextView) findViewById(R.id.tv_card_1);
        cardImage2 = (ImageView) findViewById(R.id.iv_card_2);
        cardText2 = (HLTextView) findViewById(R.id.tv_card_2);
        jiriImage = (ImageView) findViewById(R.id.iv_jiri);
        String[] startArray = startDate.split("-");
        String[] endArray = endDate.split("-");
        if (startArray.length == 3 && endArray.length == 3) {
            calendarView.setRange(
                    NumberUtils.parseIntOrZero(startArray[0]),
                    NumberUtils.parseIntOrZero(startArray[1]),
                    NumberUtils.parseIntOrZero(startArray[2]),
                    NumberUtils.parseIntOrZero(endArray[0]),
                    NumberUtils.parseIntOrZero(endArray[1]),
                    NumberUtils.parseIntOrZero(endArray[2]));
        }
        // 顶栏年月
        monthDayText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both branches pass currentYear to calendarView.showYearSelectLayout; when calendarLayout.isExpand() is
                // true the header also shows the year alone.
                if (!calendarLayout.isExpand()) {
                    calendarView.showYearSelectLayout(currentYear);
                } else {
                    calendarView.showYearSelectLayout(currentYear);
                    monthDayText.setText(String.valueOf(currentYear));
                }
            }
        });
        // Jumps the calendar back to today's date.
        findViewById(R.id.fl_current).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                calendarView.scrollToCurrent();
            }
        });
        calendarLayout = (CalendarLayout) findViewById(R.id.calendarLayout);
        calendarView.setOnCalendarSelectListener(this);
        calendarView.setOnYearChangeListener(this);
        calendarView.setOnMonthChangeListener(this);
        // currentYear starts as this year. Of the two setText calls that follow, the second wins,
        // so the header shows today's month and day until onCalendarSelect rewrites it as year and
        // month.
        currentYear = calendarView.getCurYear();
        monthDayText.setText(currentYear + "年" + calendarView.getCurMonth() + "月");
        monthDayText.setText(calendarView.getCurMonth() + "月" + calendarView.getCurDay() + "日");
        // Each tap flips the type, slides the knob toward the new side and refetches the same
        // month for that type.
        switchButton.setOnClickListener(new OnViewClickListener() {
            @Override
            public void onViewClick(View v) {
                if (isMarryType) {
                    isMarryType = false;
                    expandSwitch();
                    requestLuckCalendar(false);
                } else {
                    isMarryType = true;
                    collapseSwitch();
                    requestLuckCalendar(false);
                }
            }
        });
        selectedYear = calendarView.getCurYear();
        selectedMonth = calendarView.getCurMonth();
        calendarView.scrollToCurrent();
        // Nothing happens when no day is selected. A logged-out user gets the quick login prompt.
        // Otherwise a message with the selected year, month and day and the stored "halo_name"
        // value opens the chat entry "luck_day".
        findViewById(R.id.tv_submit).setOnClickListener(new OnViewClickListener() {
            @Override
            public void onViewClick(View v) {
                if (calendarView.getSelectedCalendar() == null) {
                } else {
                    // 是否已登陆
                    if (!UserLoginBean.isLogin()) {
                        LoginGuard.getInstance().showQuickLogin(MarryWhiteDayCalenderActivity.this);
                    } else {
                        String content = "你好，我想查询" + calendarView.getSelectedCalendar().getYear() + "年" + calendarView.getSelectedCalendar().getMonth() + "月" + calendarView.getSelectedCalendar().getDay() + "日，" + AddressPrefs.getAddressValue("halo_name") + "婚宴酒店的档期情况";
                        new ImConversationRequest(MarryWhiteDayCalenderActivity.this).setEntrySource(content).openImIds("luck_day");
                    }
                }
            }
        });
    }

    /**
     * While the year picker is scrolling, the header shows the year alone.
     */
    @Override
    public void onYearChange(int year) {
        monthDayText.setText(String.valueOf(year));
    }

    @Override
    public void onMonthChange(int year, int month) {
        // The stored year and month feed the next requestLuckCalendar call. If a request is still
        // pending, that call is sent once the pending one finishes, as described below.
        selectedYear = year;
        selectedMonth = month;
        requestLuckCalendar(false);
    }

    /**
     * Dates outside the range set in initView are ignored here.
     */
    @Override
    public void onCalendarOutOfRange(Calendar calendar) {
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onCalendarSelect(Calendar calendar, boolean isClick) {
        // currentYear is kept in step with the selection because the header click passes it to
        // calendarView.showYearSelectLayout.
        currentYear = calendar.getYear();
        monthDayText.setText(currentYear + "年" + calendar.getMonth() + "月");
        showLuckInfo(calendar);
    }

    /**
     * 创建吉日实体
     */
    private Calendar createLuckCalendar(int year, int month, int day) {
        // The "吉" scheme text is what the calendar draws on favourable days once this entry is in
        // schemeCalendars.
        Calendar calendar = new Calendar();
        calendar.setYear(year);
        calendar.setMonth(month);
        calendar.setDay(day);
        calendar.setScheme("吉");
        return calendar;
    }

    /**
     * Launches this screen with the range bounds as yyyy-MM-dd strings under the "start" and "end"
     * keys that initView reads.
     */
    public static void start(Context context, String start, String end) {
        Intent intent = new Intent(context, MarryWhiteDayCalenderActivity.class);
        intent.putExtra("start", start);
        intent.putExtra("end", end);
        ActivityLauncher.startActivity(context, intent, false);
    }

    /**
     * 请求结婚吉日
     */
    private void requestLuckCalendar(boolean isClick) {
        // At most one request is in flight. A call made while one is pending is remembered and
        // sent again when the pending one finishes, using the latest year, month and type.
        if (requesting) {
            pendingRequest = true;
        } else {
            // The flag is set before the loading dialog and the send, so any call arriving before
            // a callback only sets pendingRequest.
            requesting = true;
            showTranLoadingDialog();
            HLRequestParamsEntity entity = new HLRequestParamsEntity();
            entity.add("year", selectedYear + "").add("month", selectedMonth + "").add("type", isMarryType ? "marry" : "engaged").build();
            // isClick only chooses 3001 or 3002, and every call in this class passes false, so
            // 3002 is always sent. The reply goes to onRequestSuccess or onRequestFailed under
            // requestTag.
            HttpRequestClient.getInstance(getActivity()).requestWithSourceAndRetry(2001, 4002, isClick ? 3001 : 3002, 5004, requestTag, entity, ApiConstants.LUCK_CALENDAR_URL, LuckCalendarBean.class, this);
        }
    }

    /**
     * 展开类型切换
     */
    private void expandSwitch() {
        // The same LayoutParams object is captured and changed on each frame, then set again so
        // the new margin is laid out.
        final FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) switchImage.getLayoutParams();
        // A running slide is cancelled first so two animators never move the knob at once.
        if (switchAnimator != null) {
            switchAnimator.cancel();
        }
        this.switchAnimator = ValueAnimator.ofInt(animOffset, 40);
        switchAnimator.setDuration(animDuration);
        switchAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                animOffset = (int) animation.getAnimatedValue();
                layoutParams.leftMargin = ScreenUtil.dpToPx(PelteBexApplication.getInstance(), (float) animOffset);
                switchImage.setLayoutParams(layoutParams);
                // Each frame the text colours move in opposite directions by animOffset/40 of the
                // gap between white and 188,188,193. At 0 the left text is white and the right is
                // 188,188,193. At 20, integer division gives 222,222,224 for both. At 40 the two
                // colours have swapped.
                switchLeftText.setTextColor(Color.rgb(255 - (animOffset * 67 / 40), 255 - (animOffset * 67 / 40), 255 - (animOffset * 62 / 40)));
                switchRightText.setTextColor(Color.rgb(255 - ((40 - animOffset) * 67 / 40), 255 - ((40 - animOffset) * 67 / 40), 255 - ((40 - animOffset) * 62 / 40)));
            }
        });
        switchAnimator.start();
    }

    /**
     * 收起类型切换
     */
    private void collapseSwitch() {
        // The mirror of expandSwitch. It slides from the current animOffset back to 0 over
        // animDuration with the same colour formulas, so the left label ends grey and the right
        // white.
        final FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) switchImage.getLayoutParams();
        if (switchAnimator != null) {
            switchAnimator.cancel();
        }
        this.switchAnimator = ValueAnimator.ofInt(animOffset, 0);
        switchAnimator.setDuration(animDuration);
        switchAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                animOffset = (int) animation.getAnimatedValue();
                layoutParams.leftMargin = ScreenUtil.dpToPx(PelteBexApplication.getInstance(), (float) animOffset);
                switchImage.setLayoutParams(layoutParams);
                switchLeftText.setTextColor(Color.rgb(255 - (animOffset * 67 / 40), 255 - (animOffset * 67 / 40), 255 - (animOffset * 62 / 40)));
                switchRightText.setTextColor(Color.rgb(255 - ((40 - animOffset) * 67 / 40), 255 - ((40 - animOffset) * 67 / 40), 255 - ((40 - animOffset) * 62 / 40)));
            }
        });
        switchAnimator.start();
    }

    /**
     * 显示日期信息
     */
    private void showLuckInfo(Calendar calendar) {
        // A null calendar leaves the card as it was. A day with no entry in luckItems hides the
        // card, for example when it lies outside the month last loaded.
        if (calendar != null) {
            LuckCalendarItem item = luckItems.get(calendar.toString());
            if (item != null) {
                String[] ss = item.date.split("-");
                if (ss.length >= 3) {
                    int month = NumberUtils.parseIntOrZero(ss[0]);
                    int day = NumberUtils.parseIntOrZero(ss[1]);
                    // Only the day part, the third segment of yyyy-MM-dd, drives the digit images.
                    day = NumberUtils.parseIntOrZero(ss[2]);
                    cardLayout.setVisibility(View.VISIBLE);
                    // The label picks the icon, and only "宜" shows the lucky-day badge. Any other
                    // label keeps the previous icon and badge state.
                    if ("宜".equals(item.label)) {
                        jiriImage.setVisibility(View.VISIBLE);
                        cardImage2.setImageResource(R.drawable.icon_yi);
                    } else if ("平".equals(item.label)) {
                        jiriImage.setVisibility(View.INVISIBLE);
                        cardImage2.setImageResource(R.drawable.icon_pin);
                    } else if ("忌".equals(item.label)) {
                        jiriImage.setVisibility(View.INVISIBLE);
                        cardImage2.setImageResource(R.drawable.icon_ji);
                    }
                    // The day is drawn as two digit images: 17 gives 1 and 7, and 5 gives 0 and 5,
                    // so single-digit days get a leading zero image.
                    setDigitImage(cardNumberImage1, day / 10);
                    setDigitImage(cardNumberImage2, day % 10);
                    cardWeekText.setText(item.week_name);
                    cardDateText.setText(item.date_name);
                    // First line of the card: lunar month and day, two spaces, then the ganzhi
                    // year text.
                    cardText1.setText(item.lunar_month + item.lunar_day + "  " + item.ganzhi_year);
                    cardText2.setText(item.intro);
                }
            } else {
                cardLayout.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 设置数字图片
     */
    private void setDigitImage(ImageView imageView, int number) {
        // Only 0 through 9 map to a drawable. Any other number keeps -1 and leaves the image
        // unchanged.
        int resourceId = -1;
        switch (number) {
            case 0:
                resourceId = R.drawable.calender_day_0;
                break;
            case 1:
                resourceId = R.drawable.calender_day_1;
                break;
            case 2:
                resourceId = R.drawable.calender_day_2;
                break;
            case 3:
                resourceId = R.drawable.calender_day_3;
                break;
            case 4:
                resourceId = R.drawable.calender_day_4;
                break;
            case 5:
                resourceId = R.drawable.calender_day_5;
                break;
            case 6:
                resourceId = R.drawable.calender_day_6;
                break;
            case 7:
                resourceId = R.drawable.calender_day_7;
                break;
            case 8:
                resourceId = R.drawable.calender_day_8;
                break;
            case 9:
                resourceId = R.drawable.calender_day_9;
                break;
        }
        if (resourceId != -1) {
            imageView.setImageResource(resourceId);
        }
    }
}
