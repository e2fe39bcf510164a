// Stand-in for Android-PickerView's WheelTime: the year, month, day, hour, minute and second
// wheels of a time picker inside a LinearLayout, kept within a date range; the days follow the
// year and month shown.
package com.bigkoo.pickerview.view;

import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.bigkoo.pickerview.adapter.NumericWheelAdapter;
import com.contrarywind.listener.OnItemSelectedListener;
import com.contrarywind.view.WheelView;

import java.util.Calendar;
import java.util.Locale;

/**
 * Has no lunar-calendar mode, which the library's WheelTime offers.
 */
public class WheelTime {
    private final WheelView[] wheels = new WheelView[6];
    private final int[] min = new int[6];
    private Calendar start;
    private Calendar end;

    public WheelTime(LinearLayout view, boolean[] type, int textSize) {
        view.setOrientation(LinearLayout.HORIZONTAL);
        for (int i = 0; i < wheels.length; i++) {
            wheels[i] = new WheelView(view.getContext());
            wheels[i].setTextSize(textSize);
            final int field = i;
            wheels[i].setOnItemSelectedListener(new OnItemSelectedListener() {
                @Override
                public void onItemSelected(int index) {
                    if (field < 2) {
                        setPicker(value(0), value(1) - 1, value(2), value(3), value(4), value(5));
                    }
                }
            });
            view.addView(wheels[i], new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        }
        Calendar now = Calendar.getInstance();
        start = Calendar.getInstance();
        start.clear();
        start.set(now.get(Calendar.YEAR) - 100, 0, 1);
        end = Calendar.getInstance();
        end.clear();
        end.set(now.get(Calendar.YEAR) + 100, 11, 31, 23, 59, 59);
        setType(type);
    }

    /** Which of year, month, day, hour, minute and second show. */
    public void setType(boolean[] type) {

        for (int i = 0; i < wheels.length; i++) {
            wheels[i].setVisibility(type != null && i < type.length && type[i] ? LinearLayout.VISIBLE : LinearLayout.GONE);
        }
    }

    public void setRangDate(Calendar startDate, Calendar endDate) {
        if (startDate != null) {
            start = (Calendar) startDate.clone();
        }
        if (endDate != null) {
            end = (Calendar) endDate.clone();
        }
    }

    public void setStartYear(int year) {
        start.set(Calendar.YEAR, year);
        start.set(Calendar.MONTH, 0);
        start.set(Calendar.DAY_OF_MONTH, 1);
    }

    public void setEndYear(int year) {
        end.set(year, 11, 31, 23, 59, 59);
    }

    private int value(int field) {
        return min[field] + wheels[field].getCurrentItem();
    }

    private void fill(int field, int from, int to, int value) {
        min[field] = from;
        wheels[field].setAdapter(new NumericWheelAdapter(from, Math.max(from, to)));
        wheels[field].setCurrentItem(value - from);
    }

    /** Shows the date (month counted from 0), clamped into the range. */
    public void setPicker(int year, int month, int day, int hour, int minute, int second) {
        Calendar value = Calendar.getInstance();
        value.clear();
        value.set(year, month, 1, hour, minute, second);
        value.set(Calendar.DAY_OF_MONTH, Math.min(day, value.getActualMaximum(Calendar.DAY_OF_MONTH)));
        if (value.before(start)) {
            value = (Calendar) start.clone();
        } else if (value.after(end)) {
            value = (Calendar) end.clone();
        }
        int y = value.get(Calendar.YEAR);
        int m = value.get(Calendar.MONTH) + 1;
        fill(0, start.get(Calendar.YEAR), end.get(Calendar.YEAR), y);
        boolean atStart = y == start.get(Calendar.YEAR);
        boolean atEnd = y == end.get(Calendar.YEAR);
        fill(1, atStart ? start.get(Calendar.MONTH) + 1 : 1, atEnd ? end.get(Calendar.MONTH) + 1 : 12, m);
        atStart = atStart && m == start.get(Calendar.MONTH) + 1;
        atEnd = atEnd && m == end.get(Calendar.MONTH) + 1;
        fill(2, atStart ? start.get(Calendar.DAY_OF_MONTH) : 1,
                atEnd ? end.get(Calendar.DAY_OF_MONTH) : value.getActualMaximum(Calendar.DAY_OF_MONTH),
                value.get(Calendar.DAY_OF_MONTH));
        fill(3, 0, 23, value.get(Calendar.HOUR_OF_DAY));
        fill(4, 0, 59, value.get(Calendar.MINUTE));
        fill(5, 0, 59, value.get(Calendar.SECOND));
    }

    /** The date shown, as yyyy-MM-dd HH:mm:ss. */
    public String getTime() {
        return String.format(Locale.US, "%04d-%02d-%02d %02d:%02d:%02d",
                value(0), value(1), value(2), value(3), value(4), value(5));
    }

    public void setCyclic(boolean cyclic) {
        for (WheelView wheel : wheels) {
            wheel.setCyclic(cyclic);
        }
    }

    public void setLabels(String year, String month, String day, String hours, String minutes, String seconds) {
        String[] labels = {year, month, day, hours, minutes, seconds};
        for (int i = 0; i < wheels.length; i++) {
            wheels[i].setLabel(labels[i]);
        }
    }

    public void isCenterLabel(boolean isCenterLabel) {
        for (WheelView wheel : wheels) {
            wheel.isCenterLabel(isCenterLabel);
        }
    }

    public void setDividerColor(int color) {
        for (WheelView wheel : wheels) {
            wheel.setDividerColor(color);
        }
    }

    public void setContentTextSize(int size) {
        for (WheelView wheel : wheels) {
            wheel.setTextSize(size);
        }
    }
}
