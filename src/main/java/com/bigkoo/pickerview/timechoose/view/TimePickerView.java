/*
 * Shows a date-and-time picker whose wheels live in a TimeWheelGroup and reports the chosen moment
 * as a Date. The constructor reads the layout attributes, maps the time_type number to a Type, and
 * inflates the layout into contentContainer. It then wires the submit and cancel buttons and
 * builds the wheel group, preselecting the current moment. setTime, setTimeRange and setType all
 * rebuild the wheels through setPicker using the stored type, so the type and the selection stay
 * in step. On confirm, the wheel text is parsed with TimeWheelGroup.DATE_FORMAT and handed to the
 * listener before the picker closes; cancel only closes it.
 */
package com.bigkoo.pickerview.timechoose.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bigkoo.pickerview.R;
import com.bigkoo.pickerview.base.BasePickerView;

import java.text.ParseException;
import java.util.Calendar;
import java.util.Date;

/**
 * 时间滚轮
 */
public class TimePickerView extends BasePickerView implements View.OnClickListener {
    /**
     * Values of the time_type layout attribute. The constructor's switch turns each one into the
     * matching Type, for example 3 into HOURS_MIN.
     */
    private static final int TYPE_ALL = 1;
    private static final int TYPE_YEAR_MONTH_DAY = 2;
    private static final int TYPE_HOURS_MIN = 3;
    private static final int TYPE_MONTH_DAY_HOUR_MIN = 4;
    private static final int TYPE_YEAR_MONTH = 5;

    protected TextView submitButton;

    protected TextView cancelButton;

    protected RelativeLayout topLayout;
    private TextView titleText;

    private String title;
    private Type type;
    private int timeType;

    /**
     * Every wheel-related setter below delegates to this group. It is created in the constructor,
     * which makes all those setters depend on construction having finished.
     */
    TimeWheelGroup wheelLayout;

    private OnTimeSelectListener timeSelectListener;

    public void setOnTimeSelectListener(OnTimeSelectListener timeSelectListener) {
        this.timeSelectListener = timeSelectListener;
    }

    /**
     * onClick casts the clicked view's tag to String and calls equals on it, so a replacement
     * button needs a String tag. Setting "submit" makes it count as confirm, since any tag other
     * than "cancel" is treated that way.
     */
    public void setBtnSubmit(TextView button_ok) {
        this.submitButton = button_ok;
        submitButton.setOnClickListener(this);
        submitButton.setTag("submit");

    }
    public void setBtnCancel(TextView button_cancel) {
        this.cancelButton = button_cancel;
        cancelButton.setOnClickListener(this);
        cancelButton.setTag("cancel");
    }

    public interface OnTimeSelectListener {
        void onTimeSelect(Date date);
    }

    public TimePickerView(Context context) {
        this(context, null, 0);
    }

    @Override
    public void setTopViewIsShow(boolean isShow) {
        topLayout.setVisibility(isShow ? View.VISIBLE : View.GONE);
    }

    public TimePickerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TimePickerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.TimePickerView);
        // Falls back to 1 (TYPE_ALL) when the attribute is not set. A value outside 1..5 is
        // treated as TYPE_ALL as well.
        timeType = a.getInt(R.styleable.TimePickerView_time_type, 1);
        // May be null when the attribute is absent. The TextUtils.isEmpty check below then leaves
        // the layout's own title text in place.
        title = a.getString(R.styleable.TimePickerView_picker_time_title);
        a.recycle();
        switch (timeType) {
            case TYPE_ALL:
                type = Type.ALL;
                break;
            case TYPE_YEAR_MONTH_DAY:
                type = Type.YEAR_MONTH_DAY;
                break;
            case TYPE_HOURS_MIN:
                type = Type.HOURS_MIN;
                break;
            case TYPE_MONTH_DAY_HOUR_MIN:
                type = Type.MONTH_DAY_HOUR_MIN;
                break;
            case TYPE_YEAR_MONTH:
                type = Type.YEAR_MONTH;
                break;
            default:
                type = Type.ALL;
                break;
        }

        // Inflation must come before the findView lookups below, because those views only exist
        // inside contentContainer after this call.
        LayoutInflater.from(context).inflate(R.layout.pickerview_time, contentContainer);

        // -----确定和取消按钮
        topLayout = (RelativeLayout) findView(R.id.rl_confirm);
        submitButton = (TextView) findView(R.id.btnSubmit);
        // These tags are what onClick compares to tell the two buttons apart.
        submitButton.setTag("submit");
        cancelButton = (TextView) findView(R.id.btnCancel);
        cancelButton.setTag("cancel");
        submitButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
        titleText = (TextView) contentContainer.findViewById(R.id.tvTitle);
        if (!TextUtils.isEmpty(title)) {
            titleText.setText(title);
        }

        View timepickerview = findView(R.id.time_picker);
        if (type != null) {
            wheelLayout = new TimeWheelGroup(timepickerview, type);
        }

        // 默认选中当前时间
        Calendar calendar = Calendar.getInstance();
        // MONTH is zero-based and HOUR_OF_DAY runs 0..23, and both are passed to setPicker
        // unchanged. For 3:05 PM on 10 March, this gives month 2, hours 15 and minute 5.
        calendar.setTimeInMillis(System.currentTimeMillis());
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH);
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        int hours = calendar.get(Calendar.HOUR_OF_DAY);
        int minute = calendar.get(Calendar.MINUTE);
        // The last argument is the end date. It is null here, while setTimeRange passes its own
        // end date in this slot.
        wheelLayout.setPicker(year, month, day, hours, minute, type, null);
    }

    /**
     * Returns null if the wheel text does not parse with DATE_FORMAT, because the exception is
     * only printed.
     */
    public Date getTime() {
        Date date = null;
        try {
            date = TimeWheelGroup.DATE_FORMAT.parse(wheelLayout.getTime());
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return date;
    }

    /**
     * 设置选中时间,默认选中当前时间
     */
    public void setTime(Date date) {
        Calendar calendar = Calendar.getInstance();
        // A null date falls back to the current moment, so the selection is never left unset.
        if (date == null)
            calendar.setTimeInMillis(System.currentTimeMillis());
        else
            calendar.setTime(date);
        int year, month, day, hours, minute;
        year = calendar.get(Calendar.YEAR);
        month = calendar.get(Calendar.MONTH);
        day = calendar.get(Calendar.DAY_OF_MONTH);
        hours = calendar.get(Calendar.HOUR_OF_DAY);
        minute = calendar.get(Calendar.MINUTE);

        // Seconds and milliseconds of the given date are dropped, because only fields down to the
        // minute reach the wheels.
        wheelLayout.setPicker(year, month, day, hours, minute, type, null);
    }

    /**
     * 设置可以选择的时间范围
     */
    public void setTimeRange(Date startDate, Date endDate) {
        Calendar calendar = Calendar.getInstance();
        if (startDate == null)
            calendar.setTimeInMillis(System.currentTimeMillis());
        else
            calendar.setTime(startDate);

        int year, month, day, hours, minute;
        year = calendar.get(Calendar.YEAR);
        month = calendar.get(Calendar.MONTH);
        day = calendar.get(Calendar.DAY_OF_MONTH);
        hours = calendar.get(Calendar.HOUR_OF_DAY);
        minute = calendar.get(Calendar.MINUTE);

        wheelLayout.setPicker(year, month, day, hours, minute, type, endDate);
    }

    /**
     * 设置是否循环滚动
     *
     * @param cyclic 是否循环
     */
    public void setCyclicRolling(boolean cyclic) {
        wheelLayout.setCyclic(cyclic);
    }

    public void setTimePickerViewBackgroundColor(int color) {
        View picker = findView(R.id.time_picker);

        if (picker != null)
            picker.setBackgroundColor(color);
    }

    public void setWheelViewDividerColor(int color){
        wheelLayout.setDividerColor(color);
    }

    @Override
    public void setWheelViewContentTextSize(int size){
        wheelLayout.setContentTextSize(size);
    }

    public void setWheelBounds(int positive,int negative){
        wheelLayout.setBounds(positive,negative);
    }

    /**
     * The start year is set before the end year. Both go straight to the wheel group without any
     * check that begin is not greater than end.
     */
    public void setYearRange(int begin, int end) {
        wheelLayout.setStartYear(begin);
        wheelLayout.setEndYear(end);
    }

    public void setType(Type type) {
        // Resets the selection to the current moment. The type is stored so that setTime and
        // setTimeRange keep using it.
        this.type = type;
        // The time is rebuilt from the clock instead of the current wheel values, so any earlier
        // selection is lost.
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(System.currentTimeMillis());
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH);
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        int hours = calendar.get(Calendar.HOUR_OF_DAY);
        int minute = calendar.get(Calendar.MINUTE);
        wheelLayout.setPicker(year, month, day, hours, minute, type, null);
    }

    public void setMiddleTitle(String title){
        if(!TextUtils.isEmpty(title))
            titleText.setText(title);
    }

    @Override
    public void setConfirmAndCancelTextBgSelector(int selector) {
        // The selector is a color state list resource id. Both buttons get the same list, so their
        // text colors change together with their pressed or enabled state.
        submitButton.setTextColor(getResources().getColorStateList(selector));
        cancelButton.setTextColor(getResources().getColorStateList(selector));
    }

    @Override
    public void setConfirmAndCancelBgSelector(int selector) {

        submitButton.setBackgroundDrawable(getResources().getDrawable(selector));
        cancelButton.setBackgroundDrawable(getResources().getDrawable(selector));
    }

    @Override
    public void setConfirmAndCancelText(String confirmText, String cancelText) {
        if(!TextUtils.isEmpty(confirmText))
            submitButton.setText(confirmText);
        if(!TextUtils.isEmpty(cancelText))
            cancelButton.setText(cancelText);

    }

    @Override
    public void setConfirmAndCancelTextColor(int color) {
      submitButton.setTextColor(getResources().getColorStateList(color));
        cancelButton.setTextColor(getResources().getColorStateList(color));
    }

    @Override
    public void setConfirmAndCancelTextSize(int size) {
        // The size is interpreted in scaled pixels (sp), so it follows the user's font-size
        // setting.
        submitButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, size);
        cancelButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, size);
    }

    @Override
    public void onClick(View v) {
        // "cancel" only dismisses the picker. Every other tag confirms: the listener, if set, gets
        // the parsed Date before the dismissal. If parsing fails, the listener is skipped, but the
        // picker still closes.
        String tag = (String) v.getTag();
        if (tag.equals("cancel")) {
            dismissPicker();
        } else {
            if (timeSelectListener != null) {
                try {
                    Date date = TimeWheelGroup.DATE_FORMAT.parse(wheelLayout.getTime());
                    timeSelectListener.onTimeSelect(date);
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }
            dismissPicker();
        }

    }

    /**
     * Chooses which fields the wheels show. The declaration order matches the attribute numbers 1
     * to 5 that the constructor maps from.
     */
    public enum Type {
        ALL,
        YEAR_MONTH_DAY,
        HOURS_MIN,
        MONTH_DAY_HOUR_MIN,
        YEAR_MONTH
    }
}
