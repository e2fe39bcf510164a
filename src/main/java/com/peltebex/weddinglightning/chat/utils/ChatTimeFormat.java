/*
 * Turns a Unix timestamp in seconds into a short chat label, measured against the device's current
 * local time. Both static methods convert the stamp to milliseconds. Each then moves one Calendar
 * backwards through a series of cutoffs: start of today, start of yesterday, and January 1 of this
 * year. The first cutoff the stamp lies strictly after decides the format: clock time, a yesterday
 * label, month and day, or full year, month and day. The year, month and day markers and the
 * yesterday word come from app string resources. formatTimeWithDetail adds the clock time to older
 * labels and checks for future stamps against the present moment instead.
 */
package com.peltebex.weddinglightning.chat.utils;

import com.peltebex.weddinglightning.PelteBexApplication;
import com.peltebex.weddinglightning.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * 功能：聊天中的时间格式化
 */
public class ChatTimeFormat {

    /**
     * Private constructor, because the class offers only static methods.
     */
    private ChatTimeFormat() {

    }

    /**
     * 时间格式化
     *
     * @param stampSecond 秒数
     */
    public static String formatTime(long stampSecond) {
        String time = "";
        // Zero counts as no timestamp and yields an empty string rather than a label.
        if (stampSecond == 0) {
            return time;
        }
        // The input must be in seconds; for example 1500 becomes 1500000 ms. A value already in
        // milliseconds would be multiplied again and land far in the future.
        stampSecond = stampSecond * 1000;
        Calendar targetCalendar = Calendar.getInstance();
        targetCalendar.setTimeInMillis(stampSecond);
        Date originDate = targetCalendar.getTime();

        Calendar todayCalendar = Calendar.getInstance();

        //设置成今天晚上时间  结束时间
        todayCalendar.set(Calendar.HOUR_OF_DAY, 23);
        // Only hour and minute are changed here, so the current seconds and milliseconds stay in
        // this end-of-day cutoff.
        todayCalendar.set(Calendar.MINUTE, 59);
        // A stamp strictly later than the cutoff, in a later day, gets the full date with year.
        if (todayCalendar.before(targetCalendar)) {
            //超过今天 时间格式：2016年03月07日
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy" + PelteBexApplication.getInstance().getResources().getString(R.string.time_year) + "MM" + PelteBexApplication.getInstance().getResources().getString(R.string.time_month) + "dd" + PelteBexApplication.getInstance().getResources().getString(R.string.time_day));
            time = simpleDateFormat.format(originDate);
        } else {
            // Rewinds the same Calendar to today's midnight; every later comparison builds on this
            // value.
            todayCalendar.set(Calendar.HOUR_OF_DAY, 0);
            todayCalendar.set(Calendar.MINUTE, 0);
            todayCalendar.set(Calendar.SECOND, 0);
            todayCalendar.set(Calendar.MILLISECOND, 0);
            if (todayCalendar.before(targetCalendar)) {
                //当天  时间格式：00:30
                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("HH:mm");
                time = simpleDateFormat.format(originDate);
            } else {
                //早于今天，判断是否为昨天
                todayCalendar.add(Calendar.DAY_OF_MONTH, -1);
                // The calendar now sits at yesterday's midnight. For example, at 10:00 a stamp 20
                // hours old (14:00 yesterday) passes this check, while one 40 hours old does not.
                if (todayCalendar.before(targetCalendar)) {
                    time = PelteBexApplication.getInstance().getResources().getString(R.string.time_yesterday);
                } else {
                    //当前为今年
                    todayCalendar.add(Calendar.DAY_OF_MONTH, 1);
                    // The day was first added back, so the calendar is at today's midnight and
                    // January 1 falls in the current year. This matters when today is January 1,
                    // because yesterday lies in the previous year.
                    todayCalendar.set(Calendar.DAY_OF_MONTH, 1);
                    todayCalendar.set(Calendar.MONTH, 0);
                    if (todayCalendar.before(targetCalendar)) {
                        //时间格式：3月6日
                        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("M" + PelteBexApplication.getInstance().getResources().getString(R.string.time_month) + "d" + PelteBexApplication.getInstance().getResources().getString(R.string.time_day));
                        time = simpleDateFormat.format(originDate);
                    } else {
                        //时间格式：2014年03月06日
                        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy" + PelteBexApplication.getInstance().getResources().getString(R.string.time_year) + "MM" + PelteBexApplication.getInstance().getResources().getString(R.string.time_month) + "dd" + PelteBexApplication.getInstance().getResources().getString(R.string.time_day));
                        time = simpleDateFormat.format(originDate);
                    }
                }
            }
        }
        return time;
    }

    /**
     * 时间格式化
     *
     * @param stampSecond 秒数
     */
    public static String formatTimeWithDetail(long stampSecond) {
        String time = "";
        if (stampSecond == 0) {
            return time;
        }
        stampSecond = stampSecond * 1000;
        Calendar targetCalendar = Calendar.getInstance();
        targetCalendar.setTimeInMillis(stampSecond);
        Date originDate = targetCalendar.getTime();
        Calendar todayCalendar = Calendar.getInstance();
        // Only a stamp earlier than the present moment goes through the cutoffs below. A stamp at
        // or after now takes the date-only branch at the end, with no end-of-day cutoff as in
        // formatTime.
        if (todayCalendar.after(targetCalendar)) {
            todayCalendar.set(Calendar.HOUR_OF_DAY, 0);
            todayCalendar.set(Calendar.MINUTE, 0);
            todayCalendar.set(Calendar.SECOND, 0);
            todayCalendar.set(Calendar.MILLISECOND, 0);
            if (todayCalendar.before(targetCalendar)) {
                //今天 时间格式：00:30
                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("HH:mm");
                time = simpleDateFormat.format(originDate);
            } else {
                //当前为今天之前
                todayCalendar.add(Calendar.DAY_OF_MONTH, -1);
                if (todayCalendar.before(targetCalendar)) {
                    //昨天 时间格式：00:30
                    SimpleDateFormat simpleDateFormat = new SimpleDateFormat("HH:mm");
                    // Yesterday label and clock time, joined by a space.
                    time = PelteBexApplication.getInstance().getResources().getString(R.string.time_yesterday) + " " + simpleDateFormat.format(originDate);
                } else {
                    //当前为今年
                    todayCalendar.add(Calendar.DAY_OF_MONTH, 1);
                    // Stepping back to today's midnight first keeps January 1 in the current year,
                    // including when today is January 1.
                    todayCalendar.set(Calendar.DAY_OF_MONTH, 1);
                    todayCalendar.set(Calendar.MONTH, 0);
                    if (todayCalendar.before(targetCalendar)) {
                        //时间格式：3月6日 00:30
                        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("M" + PelteBexApplication.getInstance().getResources().getString(R.string.time_month) + "d" + PelteBexApplication.getInstance().getResources().getString(R.string.time_day) + " HH:mm");
                        time = simpleDateFormat.format(originDate);
                    } else {
                        //时间格式：2014年03月06日 00:30
                        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy" + PelteBexApplication.getInstance().getResources().getString(R.string.time_year) + "MM" + PelteBexApplication.getInstance().getResources().getString(R.string.time_month) + "dd" + PelteBexApplication.getInstance().getResources().getString(R.string.time_day) + " HH:mm");
                        time = simpleDateFormat.format(originDate);
                    }
                }
            }
        } else {
            //超过今天 时间格式：2016年03月07日
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy" + PelteBexApplication.getInstance().getResources().getString(R.string.time_year) + "MM" + PelteBexApplication.getInstance().getResources().getString(R.string.time_month) + "dd" + PelteBexApplication.getInstance().getResources().getString(R.string.time_day));
            // Also reached when the stamp equals the current millisecond, because after is a
            // strict comparison.
            time = simpleDateFormat.format(originDate);
        }
        return time;
    }
}
