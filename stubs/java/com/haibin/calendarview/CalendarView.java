// Stand-in for CalendarView's CalendarView: a week-day bar over months that page sideways, one
// MonthView per month (the class named by the layout's month_view attribute, else a plain one),
// marks (schemes) on days, a selectable range, a month grid for picking a year's month, and
// listeners for the picked day, the month and the year.
package com.haibin.calendarview;

import android.content.Context;
import android.graphics.Canvas;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.HashMap;
import java.util.Map;

public class CalendarView extends FrameLayout {

    public interface OnCalendarSelectListener {
        void onCalendarOutOfRange(Calendar calendar);

        void onCalendarSelect(Calendar calendar, boolean isClick);
    }

    public interface OnYearChangeListener {
        void onYearChange(int year);
    }

    public interface OnMonthChangeListener {
        void onMonthChange(int year, int month);
    }

    /**
     * Weeks always start on Sunday in this stub, while CalendarView can start them on Monday or
     * Saturday through its week_start_with attribute.
     */
    private static final String[] WEEK_DAYS = {"日", "一", "二", "三", "四", "五", "六"};

    private final Calendar today = new Calendar();
    private final Map<String, Calendar> schemes = new HashMap<>();
    private int minYear = 1971, minMonth = 1, minDay = 1;
    private int maxYear = 2055, maxMonth = 12, maxDay = 31;
    private Calendar selected;
    private boolean updatingRange;
    private Class<?> monthViewClass;
    private final ViewPager pager;
    private final LinearLayout yearLayout;
    private final TextView yearTitle;
    private OnCalendarSelectListener selectListener;
    private OnYearChangeListener yearChangeListener;
    private OnMonthChangeListener monthChangeListener;

    public CalendarView(Context context) {
        this(context, null);
    }

    public CalendarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        java.util.Calendar now = java.util.Calendar.getInstance();
        today.setYear(now.get(java.util.Calendar.YEAR));
        today.setMonth(now.get(java.util.Calendar.MONTH) + 1);
        today.setDay(now.get(java.util.Calendar.DAY_OF_MONTH));
        today.setCurrentDay(true);
        today.setCurrentMonth(true);
        selected = copy(today);
        // Only month_view is read in this stub, while CalendarView also takes its colours, sizes
        // and year range from the layout's attributes.
        if (attrs != null) {
            for (int i = 0; i < attrs.getAttributeCount(); i++) {
                if ("month_view".equals(attrs.getAttributeName(i))) {
                    try {
                        monthViewClass = Class.forName(attrs.getAttributeValue(i));
                    } catch (ClassNotFoundException e) {
                        monthViewClass = null;
                    }
                }
            }
        }

        LinearLayout content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        LinearLayout weekBar = new LinearLayout(context);
        for (String name : WEEK_DAYS) {
            TextView text = new TextView(context);
            text.setText(name);
            text.setGravity(Gravity.CENTER);
            text.setTextColor(0xff666666);
            text.setPadding(0, dp(8), 0, dp(8));
            weekBar.addView(text, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        }
        content.addView(weekBar);
        pager = new ViewPager(context);
        pager.setAdapter(new MonthAdapter());
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                if (!updatingRange) {
                    onMonthShown(yearOf(position), monthOf(position));
                }
            }
        });
        content.addView(pager, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp(56) * 6));
        addView(content, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        yearLayout = new LinearLayout(context);
        yearLayout.setOrientation(LinearLayout.VERTICAL);
        yearLayout.setBackgroundColor(0xffffffff);
        yearTitle = new TextView(context);
        yearTitle.setGravity(Gravity.CENTER);
        yearTitle.setTextSize(18);
        yearTitle.setPadding(0, dp(10), 0, dp(10));
        yearLayout.addView(yearTitle);
        for (int row = 0; row < 4; row++) {
            LinearLayout line = new LinearLayout(context);
            for (int column = 0; column < 3; column++) {
                final int month = row * 3 + column + 1;
                TextView cell = new TextView(context);
                cell.setText(month + "月");
                cell.setGravity(Gravity.CENTER);
                cell.setTextSize(16);
                cell.setPadding(0, dp(14), 0, dp(14));
                cell.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        yearLayout.setVisibility(GONE);
                        int year = (Integer) yearLayout.getTag();
                        pager.setCurrentItem(clampIndex(indexOf(year, month)), false);
                    }
                });
                line.addView(cell, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
            }
            yearLayout.addView(line);
        }
        yearLayout.setVisibility(GONE);
        addView(yearLayout, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        pager.setCurrentItem(clampIndex(indexOf(today.getYear(), today.getMonth())), false);
    }

    private int dp(float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    private static Calendar copy(Calendar source) {
        Calendar c = new Calendar();
        c.setYear(source.getYear());
        c.setMonth(source.getMonth());
        c.setDay(source.getDay());
        return c;
    }

    private int indexOf(int year, int month) {
        return (year - minYear) * 12 + month - minMonth;
    }

    private int clampIndex(int index) {
        return Math.max(0, Math.min(index, pager.getAdapter().getCount() - 1));
    }

    private int yearOf(int position) {
        return minYear + (minMonth - 1 + position) / 12;
    }

    private int monthOf(int position) {
        return (minMonth - 1 + position) % 12 + 1;
    }

    public void setOnCalendarSelectListener(OnCalendarSelectListener listener) {
        selectListener = listener;
    }

    public void setOnYearChangeListener(OnYearChangeListener listener) {
        yearChangeListener = listener;
    }

    public void setOnMonthChangeListener(OnMonthChangeListener listener) {
        monthChangeListener = listener;
    }

    public int getCurYear() {
        return today.getYear();
    }

    public int getCurMonth() {
        return today.getMonth();
    }

    public int getCurDay() {
        return today.getDay();
    }

    public Calendar getSelectedCalendar() {
        return selected;
    }

    /** Marks the days whose yyyyMMdd key is in the map with that calendar's scheme. */
    public void setSchemeDate(Map<String, Calendar> schemeDates) {
        schemes.clear();
        if (schemeDates != null) {
            schemes.putAll(schemeDates);
        }
        refreshMonths();
    }

    public void clearSchemeDate() {
        schemes.clear();
        refreshMonths();
    }

    /** Limits the months shown and the days that can be picked to the range, both ends included. */
    public void setRange(int minYear, int minMonth, int minDay, int maxYear, int maxMonth, int maxDay) {
        this.minYear = minYear;
        this.minMonth = minMonth;
        this.minDay = minDay;
        this.maxYear = maxYear;
        this.maxMonth = maxMonth;
        this.maxDay = maxDay;
        Calendar keep = selected;
        updatingRange = true;
        pager.getAdapter().notifyDataSetChanged();
        pager.setCurrentItem(clampIndex(indexOf(keep.getYear(), keep.getMonth())), false);
        updatingRange = false;
        selected = keep;
        refreshMonths();
    }

    /** Opens the month grid of the year; picking a month shows it. */
    public void showYearSelectLayout(int year) {
        yearLayout.setTag(year);
        yearTitle.setText(year + "年");
        yearLayout.setVisibility(VISIBLE);
        if (yearChangeListener != null) {
            yearChangeListener.onYearChange(year);
        }
    }

    /** Shows today's month and selects today. */
    public void scrollToCurrent() {
        yearLayout.setVisibility(GONE);
        selected = copy(today);
        pager.setCurrentItem(clampIndex(indexOf(today.getYear(), today.getMonth())), false);
        refreshMonths();
        if (selectListener != null) {
            selectListener.onCalendarSelect(selected, false);
        }
    }

    boolean isInRange(Calendar day) {
        String key = day.toString();
        Calendar min = new Calendar();
        min.setYear(minYear);
        min.setMonth(minMonth);
        min.setDay(minDay);
        Calendar max = new Calendar();
        max.setYear(maxYear);
        max.setMonth(maxMonth);
        max.setDay(maxDay);
        return key.compareTo(min.toString()) >= 0 && key.compareTo(max.toString()) <= 0;
    }

    void applyScheme(Calendar day) {
        Calendar scheme = schemes.get(day.toString());
        day.setScheme(scheme == null ? null : scheme.getScheme());
        day.setSchemeColor(scheme == null ? 0 : scheme.getSchemeColor());
    }

    void onDayClicked(Calendar day) {
        if (!isInRange(day)) {
            if (selectListener != null) {
                selectListener.onCalendarOutOfRange(day);
            }
            return;
        }
        selected = day;
        pager.setCurrentItem(clampIndex(indexOf(day.getYear(), day.getMonth())), true);
        refreshMonths();
        if (selectListener != null) {
            selectListener.onCalendarSelect(day, true);
        }
    }

    private void onMonthShown(int year, int month) {
        if (selected.getYear() != year || selected.getMonth() != month) {
            Calendar first = new Calendar();
            first.setYear(year);
            first.setMonth(month);
            first.setDay(year == today.getYear() && month == today.getMonth() ? today.getDay() : 1);
            selected = first;
            refreshMonths();
            if (selectListener != null) {
                selectListener.onCalendarSelect(selected, false);
            }
        }
        if (monthChangeListener != null) {
            monthChangeListener.onMonthChange(year, month);
        }
    }

    private void refreshMonths() {
        for (int i = 0; i < pager.getChildCount(); i++) {
            pager.getChildAt(i).invalidate();
        }
    }

    private BaseView createMonthView(int year, int month) {
        BaseView view = null;
        if (monthViewClass != null) {
            try {
                view = (BaseView) monthViewClass.getConstructor(Context.class).newInstance(getContext());
            } catch (ReflectiveOperationException | ClassCastException e) {
                view = null;
            }
        }
        if (view == null) {
            view = new PlainMonthView(getContext());
        }
        view.owner = this;
        java.util.Calendar c = java.util.Calendar.getInstance();
        c.clear();
        c.set(year, month - 1, 1);
        c.add(java.util.Calendar.DAY_OF_MONTH, 1 - c.get(java.util.Calendar.DAY_OF_WEEK));
        for (int i = 0; i < 42; i++) {
            Calendar day = new Calendar();
            day.setYear(c.get(java.util.Calendar.YEAR));
            day.setMonth(c.get(java.util.Calendar.MONTH) + 1);
            day.setDay(c.get(java.util.Calendar.DAY_OF_MONTH));
            day.setCurrentMonth(day.getMonth() == month);
            day.setCurrentDay(day.equals(today));
            view.days.add(day);
            c.add(java.util.Calendar.DAY_OF_MONTH, 1);
        }
        return view;
    }

    private class MonthAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return Math.max(1, (maxYear - minYear) * 12 + maxMonth - minMonth + 1);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            BaseView view = createMonthView(yearOf(position), monthOf(position));
            container.addView(view);
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public int getItemPosition(Object object) {
            return POSITION_NONE;
        }
    }

    /** The month drawing used when the layout names no month_view. */
    private static class PlainMonthView extends MonthView {
        PlainMonthView(Context context) {
            super(context);
        }

        @Override
        protected boolean onDrawSelected(Canvas canvas, Calendar calendar, int x, int y, boolean hasScheme) {
            canvas.drawCircle(x + mItemWidth / 2f, y + mItemHeight / 2f, Math.min(mItemWidth, mItemHeight) / 2f - 4, mSelectedPaint);
            return true;
        }

        @Override
        protected void onDrawScheme(Canvas canvas, Calendar calendar, int x, int y) {
            mSchemePaint.setColor(calendar.getSchemeColor() != 0 ? calendar.getSchemeColor() : 0xffff5854);
            canvas.drawCircle(x + mItemWidth - mItemWidth / 5f, y + mItemHeight / 5f, mItemHeight / 12f, mSchemePaint);
        }

        @Override
        protected void onDrawText(Canvas canvas, Calendar calendar, int x, int y, boolean hasScheme, boolean isSelected) {
            float cx = x + mItemWidth / 2f;
            boolean current = calendar.isCurrentMonth() && isInRange(calendar);
            canvas.drawText(String.valueOf(calendar.getDay()), cx, y + mTextBaseLine - mItemHeight / 6f,
                    isSelected ? mSelectTextPaint : calendar.isCurrentDay() ? mCurDayTextPaint : current ? mCurMonthTextPaint : mOtherMonthTextPaint);
            canvas.drawText(calendar.getLunar(), cx, y + mTextBaseLine + mItemHeight / 10f,
                    isSelected ? mSelectedLunarTextPaint : calendar.isCurrentDay() ? mCurDayLunarTextPaint : current ? mCurMonthLunarTextPaint : mOtherMonthLunarTextPaint);
        }
    }
}
