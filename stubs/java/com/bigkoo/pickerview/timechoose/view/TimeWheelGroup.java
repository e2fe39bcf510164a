// Stand-in for the wheel group of the tree's timechoose TimePickerView: the date and time wheels
// of one Type (a WheelTime) in the layout's time_picker view, read back as yyyy-MM-dd HH:mm.
package com.bigkoo.pickerview.timechoose.view;

import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.bigkoo.pickerview.view.WheelTime;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class TimeWheelGroup {
    public static final SimpleDateFormat DATE_FORMAT = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.US);

    private final WheelTime wheelTime;
    private int startYear;
    private int endYear;

    /** Puts the wheels into the view; a view that can't hold them is replaced by a row that can. */
    public TimeWheelGroup(View view, TimePickerView.Type type) {
        LinearLayout row;
        if (view instanceof LinearLayout) {
            row = (LinearLayout) view;
        } else {
            row = new LinearLayout(view.getContext());
            row.setId(view.getId());
            ViewGroup parent = (ViewGroup) view.getParent();
            if (parent != null) {
                int index = parent.indexOfChild(view);
                ViewGroup.LayoutParams params = view.getLayoutParams();
                parent.removeView(view);
                parent.addView(row, index, params);
            }
        }
        wheelTime = new WheelTime(row, fields(type), 18);
        int year = Calendar.getInstance().get(Calendar.YEAR);
        setStartYear(year - 100);
        setEndYear(year + 100);
    }

    private static boolean[] fields(TimePickerView.Type type) {
        if (type == null) {
            return new boolean[]{true, true, true, true, true, false};
        }
        switch (type) {
            case YEAR_MONTH_DAY:
                return new boolean[]{true, true, true, false, false, false};
            case HOURS_MIN:
                return new boolean[]{false, false, false, true, true, false};
            case MONTH_DAY_HOUR_MIN:
                return new boolean[]{false, true, true, true, true, false};
            case YEAR_MONTH:
                return new boolean[]{true, true, false, false, false, false};
            default:
                return new boolean[]{true, true, true, true, true, false};
        }
    }

    /** Shows the date (month counted from 0) with the wheels of the type; endDate, when given, is the latest date. */
    public void setPicker(int year, int month, int day, int hours, int minute, TimePickerView.Type type, Date endDate) {
        wheelTime.setType(fields(type));
        Calendar end = Calendar.getInstance();
        if (endDate != null) {
            end.setTime(endDate);
        } else {
            end.clear();
            end.set(endYear, 11, 31, 23, 59, 59);
        }
        Calendar start = Calendar.getInstance();
        start.clear();
        start.set(startYear, 0, 1);
        wheelTime.setRangDate(start, end);
        wheelTime.setPicker(year, month, day, hours, minute, 0);
    }

    /** The date shown, as DATE_FORMAT writes it. */
    public String getTime() {
        return wheelTime.getTime().substring(0, 16);
    }

    public void setCyclic(boolean cyclic) {
        wheelTime.setCyclic(cyclic);
    }

    public void setDividerColor(int color) {
        wheelTime.setDividerColor(color);
    }

    public void setContentTextSize(int size) {
        wheelTime.setContentTextSize(size);
    }

    /** Years from the current year less negative to the current year plus positive. */
    public void setBounds(int positive, int negative) {
        int year = Calendar.getInstance().get(Calendar.YEAR);
        setStartYear(year - negative);
        setEndYear(year + positive);
    }

    public void setStartYear(int year) {
        startYear = year;
        wheelTime.setStartYear(year);
    }

    public void setEndYear(int year) {
        endYear = year;
        wheelTime.setEndYear(year);
    }
}
